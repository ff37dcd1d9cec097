package com.solvatec.feature.trips.trip_detail.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.service_detail.store.FileAction

/**
 * Sealed, so a `when` over these effects is exhaustive and adding a subclass forces every handler
 * to cover it.
 */
internal sealed class TripDetailEffect {

    data class FetchDetails(val id: Long) : TripDetailEffect()
    /**
     * Data objects carry no fields, so all instances are equal and `toString` prints just the
     * name.
     */
    data object FetchAnalytics : TripDetailEffect()
    data class RefreshDetails(val id: Long) : TripDetailEffect()

    data class GetChequeLink(val id: Long, val companyId: Long) : TripDetailEffect()
    data class DownloadCheque(
        val path: String,
        val serviceId: Long,
        val company: String,
    ) : TripDetailEffect()

    data class GetVoucher(
        val serviceId: Long,
        val action: FileAction,
    ) : TripDetailEffect()

    /**
     * `trip` is nullable, so handlers of this effect must cope without a detail response.
     */
    data class DownloadVoucher(
        val url: String,
        val trip: NewTripDetailResponse?,
        val serviceId: Long,
    ) : TripDetailEffect()

    data class ShareFile(val url: String) : TripDetailEffect()

    data class GetFlightCertificateStatus(val airLineid: Long, val itemId: Long) : TripDetailEffect()

    data class SendOutputEvent(val event: TripDetailOutputEvent) : TripDetailEffect()
    data class SendAnalytics(val event: TripsAnalytics) : TripDetailEffect()
    data class SendNotification(val message: InAppNotificationService.Message) : TripDetailEffect()

    data class ObserveDetailsStore(val id: Long) : TripDetailEffect()
    data object ObserveFeatureFlags : TripDetailEffect()
    data object FetchAccount : TripDetailEffect()
    data object ObserveAccount : TripDetailEffect()
}
