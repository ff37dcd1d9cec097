/*
 * Sealed output events; OpenTravelChat is a stateless singleton compared by type alone.
 */
package com.solvatec.feature.booking.orderstatuses.feature

sealed class OrderStatusesOutputEvent {
    data object OpenTravelChat : OrderStatusesOutputEvent()
}
