/*
 * Zero-argument payment handler bound to one order; calling it passes that order's id to
 * onPayment.
 */
package com.solvatec.feature.booking.orderstatuses.ui

import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesViewState

internal class PaymentClick(
    private val onPayment: (id: Long) -> Unit,
    private val order: OrderStatusesViewState.Loaded.Order,
) : () -> Unit {
    override fun invoke() {
        onPayment(order.id)
    }

}
