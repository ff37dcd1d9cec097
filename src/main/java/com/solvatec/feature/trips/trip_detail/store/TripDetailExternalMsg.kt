/*
 * Declares a closed set of trip-detail messages, each a TripDetailMsg. Variants with arguments are
 * data classes carrying a service or analytic id, sometimes with a service type. Variants without
 * arguments are data objects.
 */
package com.solvatec.feature.trips.trip_detail.store

import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.feature.trips.common.TripsAnalytics

/**
 * Because the class is sealed, a `when` over TripDetailExternalMsg can cover every variant without
 * an else branch, and a variant added here must then be handled there.
 */
sealed class TripDetailExternalMsg : TripDetailMsg {

    data class OnRefund(val serviceId: Long) : TripDetailExternalMsg()

    data class OnChangeService(
        val serviceId: Long,
        val serviceType: TripServicePartResponse.Type
    ) : TripDetailExternalMsg()

    data class DownloadVoucher(val serviceId: Long) : TripDetailExternalMsg()

    data class OpenService(
        val id: Long,
        val serviceType: TripServicePartResponse.Type
    ) : TripDetailExternalMsg()

    /**
     * As data objects, these variants are singletons whose toString prints the bare name.
     */
    data object GetCheckLink : TripDetailExternalMsg()

    data object DownloadPlan : TripDetailExternalMsg()

    data object OnAddAirService : TripDetailExternalMsg()

    data class ShareVoucher(val serviceId: Long) : TripDetailExternalMsg()

    data class OpenEmployees(val serviceId: Long) : TripDetailExternalMsg()

    data object OnError : TripDetailExternalMsg()

    data class OpenAnalyticSelect(val analyticId: Long) : TripDetailExternalMsg()

    data object Rename : TripDetailExternalMsg()

    data object Refresh : TripDetailExternalMsg()

    data object Reload : TripDetailExternalMsg()

    data object Close : TripDetailExternalMsg()

    data object Opened : TripDetailExternalMsg()

    /**
     * Carries a TripsAnalytics value rather than an id, unlike the other variants with arguments.
     */
    data class SendAnalyticEvent(
        val event: TripsAnalytics
    ) : TripDetailExternalMsg()
}
