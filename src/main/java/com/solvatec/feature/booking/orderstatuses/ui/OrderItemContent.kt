/*
 * Draws the order card at a given list index and binds the card's details and payment actions to
 * that order.
 */
package com.solvatec.feature.booking.orderstatuses.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesViewState

private class OrderItemContent(
    private val items: List<OrderStatusesViewState.Loaded.Order>,
    private val onOrderDetails: (id: Long) -> Unit,
    private val onRemove: (id: Long, name: String) -> Unit,
    private val onPayment: (id: Long) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // The index must lie within items, or the list lookup throws.
        val order = items[index]
        OrderCard(
            order = order,
            onOrderDetails = remember(onOrderDetails, order) {
                OrderDetailsClick(
                    onOrderDetails = onOrderDetails,
                    order = order,
                )
            },
            onRemove = onRemove,
            onPayment = remember(onPayment, order) {
                PaymentClick(
                    onPayment = onPayment,
                    order = order
                )
            }
        )
    }

}
