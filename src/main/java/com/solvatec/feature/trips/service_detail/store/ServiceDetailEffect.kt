/*
 * Lists the side effects the service detail store can ask for, as a sealed hierarchy, so a when
 * over it must handle every case. Requests with no payload are data objects. The rest are data
 * classes that carry only the trip or service id, file URL, message or event they need, which
 * gives them value equality.
 */
package com.solvatec.feature.trips.service_detail.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.TripsAnalytics

sealed class ServiceDetailEffect {
    data object ObserveFeatureFlags : ServiceDetailEffect()
    data object ObserveAnalytics : ServiceDetailEffect()
    data class ObserveDetailsStore(val id: Long) : ServiceDetailEffect()
    data class FetchDetails(val id: Long) : ServiceDetailEffect()
    data class RefreshDetails(val id: Long) : ServiceDetailEffect()
    data class SendOutputEvent(val event: TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent) :
        ServiceDetailEffect()

    data object FetchAnalytics : ServiceDetailEffect()
    data object FetchVat : ServiceDetailEffect()
    data class SendNotification(val message: InAppNotificationService.Message) :
        ServiceDetailEffect()

    data class SendAnalytic(val event: TripsAnalytics) : ServiceDetailEffect()
    /**
     * Pairs the voucher request with a FileAction, so one effect type covers both the download
     * path and the share path.
     */
    data class GetVoucher(val serviceId: Long, val action: FileAction) : ServiceDetailEffect()
    data class DownloadFile(val url: String, val name: String) : ServiceDetailEffect()
    data class ShareFile(val url: String) : ServiceDetailEffect()
    data class GetFlightCertificateStatus(val id: Long) : ServiceDetailEffect()
    /**
     * trip may be null, and serviceId is carried as its own field, so it is still there when no
     * trip is given.
     */
    data class DownloadVoucher(
        val url: String, val trip: NewTripDetailResponse?, val serviceId: Long
    ) : ServiceDetailEffect()

    data class FetchHotelStatic(val id: Int) : ServiceDetailEffect()
}
