/*
 * Closed set of order messages that are also OrderMsg values, so any OrderMsg handler accepts
 * them, and an exhaustive `when` over this sealed class must cover every case. Each case carries
 * an id, a reason string, or no payload.
 */
package com.solvatec.feature.booking.order.feature

sealed class OrderExternalMsg : OrderMsg {
    /**
     * Each of these five carries only the service id, so data-class equality treats two messages
     * of one type with the same id as equal.
     */
    data class RemoveService(val serviceId: Long) : OrderExternalMsg()
    data class ServiceTripDetail(val serviceId: Long) : OrderExternalMsg()
    data class ServiceEmployees(val serviceId: Long) : OrderExternalMsg()
    data class ServiceAnalytics(val serviceId: Long) : OrderExternalMsg()
    data class ServiceDetails(val serviceId: Long) : OrderExternalMsg()

    data class OpenAddCartAnalytics(val analyticId: Long) : OrderExternalMsg()

    /**
     * Data objects exist as single instances without fields, so matching them needs no payload.
     */
    data object Refresh : OrderExternalMsg()

    data object Close : OrderExternalMsg()

    data object PayOrder : OrderExternalMsg()

    data class OpenTravelPolicy(val itemId: Long) : OrderExternalMsg()
    data class SetTravelPolicyReason(val travelPolicyReason: String) : OrderExternalMsg()

    data object OpenBidSelect : OrderExternalMsg()
    data object OpenTravelChat : OrderExternalMsg()

    data object CloseBookingInfoBanner : OrderExternalMsg()
    data object BookingOpened : OrderExternalMsg()
    data object OpenCartAnnulation : OrderExternalMsg()
}
