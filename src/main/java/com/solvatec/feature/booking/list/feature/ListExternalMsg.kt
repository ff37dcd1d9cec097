/*
 * Declares the closed set of list messages carrying a Long id, an analytics event or nothing; as a
 * sealed subtype of ListMsg, every case can be matched exhaustively in a when.
 */
package com.solvatec.feature.booking.list.feature

import com.solvatec.feature.booking.list.ListBookingAnalytics

sealed class ListExternalMsg : ListMsg {
    data object OpenBidSelect : ListExternalMsg()
    data object BookingOpened : ListExternalMsg()

    /**
     * Equality of this message follows the wrapped event's own equals.
     */
    data class SendAnalytic(val event: ListBookingAnalytics) : ListExternalMsg()

    /**
     * Data classes compare by their Long, so two messages with the same id are equal and hash
     * alike.
     */
    data class ViolationOpened(val id: Long) : ListExternalMsg()
    data class ServiceAddAnalytics(val serviceId: Long) : ListExternalMsg()
    data class ServiceAddEmployees(val serviceId: Long) : ListExternalMsg()
    data class ServiceAddTripDetail(val serviceId: Long) : ListExternalMsg()
    data class OpenAddCartAnalytics(val analyticId: Long) : ListExternalMsg()
    data class ServiceDetails(val itemId: Long) : ListExternalMsg()
    data class SetTravelPolicyReason(val itemId: Long): ListExternalMsg()
    data class RemoveService(val serviceId: Long) : ListExternalMsg()

    /**
     * Payload-free cases are data objects, each a single instance.
     */
    data object ApproveOrder : ListExternalMsg()
    data object PayOrder : ListExternalMsg()
    data object OpenCartAnnulation : ListExternalMsg()
    data object OpenTravelChat : ListExternalMsg()
    data object CloseApproveBanner : ListExternalMsg()
    data object CloseBookingInfoBanner : ListExternalMsg()
    data object ShowErrors : ListExternalMsg()
    data object Refresh : ListExternalMsg()

    data object EditName : ListExternalMsg()
}
