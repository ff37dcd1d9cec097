/*
 * Lists the booking details screen's outward actions as subclasses of a sealed class that also
 * implements BookingDetailsMsg, so a when over them must handle every case.
 */
package com.solvatec.feature.booking.details.feature

/**
 * Messages that the details screen sends from outside the store. Only OnOpenHotelConditions
 * carries a value.
 */
sealed class BookingDetailsExternalMsg : BookingDetailsMsg {
    data object Refresh : BookingDetailsExternalMsg()

    data object Opened : BookingDetailsExternalMsg()

    data object DeleteItem : BookingDetailsExternalMsg()

    data object InfoOpened : BookingDetailsExternalMsg()

    data object OpenEmployeeSelection : BookingDetailsExternalMsg()

    data object OpenHotelInfo : BookingDetailsExternalMsg()

    data object OpenTransferDetails : BookingDetailsExternalMsg()

    data object OpenAnalyticsSelection : BookingDetailsExternalMsg()

    data object Close : BookingDetailsExternalMsg()

    /**
     * OpenMap and OpenMapScreen are separate messages, so a branch matching one does not receive
     * the other.
     */
    data object OpenMap : BookingDetailsExternalMsg()

    data object OpenMapScreen : BookingDetailsExternalMsg()

    data object OnOpenCancellationInfo : BookingDetailsExternalMsg()

    /**
     * As a data class, two of these with the same name compare equal, which the data objects get
     * from being singletons.
     */
    data class OnOpenHotelConditions(val name: String) : BookingDetailsExternalMsg()

    data object BookAirFlight : BookingDetailsExternalMsg()

    data object FetchFlightCertificate : BookingDetailsExternalMsg()

    data object OnCopyClick : BookingDetailsExternalMsg()

    data object OnAddTravelReason : BookingDetailsExternalMsg()

    data object OnTravelPolicyOpened : BookingDetailsExternalMsg()
}
