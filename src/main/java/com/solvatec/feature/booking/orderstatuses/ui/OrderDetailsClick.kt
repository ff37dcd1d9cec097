/*
 * Zero-argument click handler bound to one order; invoking it passes that order's id to
 * onOrderDetails.
 */
package com.solvatec.feature.booking.orderstatuses.ui

import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesViewState

internal class OrderDetailsClick(
    private val onOrderDetails: (id: Long) -> Unit,
    private val order: OrderStatusesViewState.Loaded.Order,
) : () -> Unit {
    override fun invoke() {
        onOrderDetails(order.id)
    }
}
