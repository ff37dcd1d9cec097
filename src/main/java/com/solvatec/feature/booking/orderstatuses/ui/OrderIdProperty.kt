/*
 * Stateless function object that returns the id of the order it is given, as a Long.
 */
package com.solvatec.feature.booking.orderstatuses.ui

import com.solvatec.feature.booking.orderstatuses.feature.OrderStatusesViewState

private object OrderIdProperty : (OrderStatusesViewState.Loaded.Order) -> Long {
    override fun invoke(order: OrderStatusesViewState.Loaded.Order) = order.id
}
