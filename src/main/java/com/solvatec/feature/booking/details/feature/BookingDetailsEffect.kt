/*
 * Lists the requests for work the booking details feature can issue. Parameterless objects start
 * the booking deadline timer or begin observing account headers, feature flags, the cart and input
 * events. Data classes carry the ids or payloads their operation needs.
 */
package com.solvatec.feature.booking.details.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.cart.bodyes.BookingTransferUpdateBody
import com.solvatec.feature.booking.BookingFeatureApi

/**
 * Because the class is sealed, a `when` over its subclasses can be exhaustive without an else
 * branch.
 */
internal sealed class BookingDetailsEffect {

    data object StartBookingDeadlineTimer : BookingDetailsEffect()

    data object ObserveAccountHeaders : BookingDetailsEffect()

    data object ObserveFeatureFlags : BookingDetailsEffect()

    data object ObserveCart : BookingDetailsEffect()

    data object ObserveInputEvent : BookingDetailsEffect()

    data class GetHotelInfo(val hotelId: Int) : BookingDetailsEffect()

    data class FetchItemDetails(val cartId: Long, val itemId: Long) : BookingDetailsEffect()

    /**
     * Holds a list of ids, so one effect can name several services to delete.
     */
    data class RequestDeleteService(val ids: List<Long>) : BookingDetailsEffect()

    data class BookAirFlight(val cartItemId: Long) : BookingDetailsEffect()

    data class FetchFlightCertificate(
        val cartItemId: Long,
        val isAgree: Boolean
    ) : BookingDetailsEffect()

    data class TransferUpdate(
        val itemId: Long,
        val body: BookingTransferUpdateBody
    ) : BookingDetailsEffect()

    /**
     * Wraps an output event declared in BookingFeatureApi.Details, so events sent outward use this
     * same effect type.
     */
    data class SendOutputEvent(val value: BookingFeatureApi.Details.OutputEvent) : BookingDetailsEffect()

    data class SendAnalytics(val event: AnalyticEvent) : BookingDetailsEffect()
}
