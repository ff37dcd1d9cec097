/*
 * Side effects that start and update hand to the effect handler; start always issues
 * ObserveInputEvent and ObserveBookingInfo.
 */
package com.solvatec.feature.booking.orderstatuses.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.cart.responses.BookingResponse

sealed class OrderStatusesEffect {
    data class SendAnalytics(
        val event: AnalyticEvent
    ) : OrderStatusesEffect()

    data class SendOutputEvent(
        val event: OrderStatusesOutputEvent
    ) : OrderStatusesEffect()

    data class SendNotification(
        val message: InAppNotificationService.Message
    ) : OrderStatusesEffect()

    /**
     * Carries a Long id, the same type as ExternalMsg.Remove.
     */
    data class Remove(val id: Long) : OrderStatusesEffect()

    data object ObserveInputEvent : OrderStatusesEffect()
    data object FetchBooking : OrderStatusesEffect()
    data object ObserveBookingInfo : OrderStatusesEffect()
    data object RefreshBooking : OrderStatusesEffect()
    /**
     * Unlike ExternalMsg.OrderDetail, which carries an id, this carries a nullable
     * BookingResponse.
     */
    data class OrderDetail(val order: BookingResponse?) : OrderStatusesEffect()
}
