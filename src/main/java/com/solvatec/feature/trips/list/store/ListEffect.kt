package com.solvatec.feature.trips.list.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.common.store.TripsStore

/**
 * Sealed, so every exhaustive `when` over these effects stops compiling until a newly added
 * subclass is handled there.
 */
internal sealed class ListEffect {
    /**
     * Effects without arguments are data objects, so each is a single instance with equality by
     * identity and a readable toString.
     */
    internal data object Paginate : ListEffect()
    internal data object Reload : ListEffect()
    internal data object Refresh : ListEffect()
    internal data object ObserveFeatureFlags : ListEffect()
    internal data object ObserveAccount : ListEffect()
    internal data object ObserveTripsStore : ListEffect()
    internal data class GetDetails(val id: Long) : ListEffect()
    internal data class GetChequeLink(val id: Long, val companyId: Long) : ListEffect()
    internal data class DownloadFile(
        val path: String,
        val name: String,
    ) : ListEffect()
    /**
     * The element type is nullable, so handlers must accept null entries alongside real statuses.
     */
    internal data class FilterStatuses(val filters: List<TripStatus?>) : ListEffect()
    /**
     * The request body is always present, but the selected filter values may be null.
     */
    internal data class FilterFull(
        val filter: TripsPaginationBody,
        val filterSelectedValues: TripsStore.Data.FilterSelectedValues?,
    ) : ListEffect()

    internal data class ReloadPage(val pageNumber: Int) : ListEffect()
    internal data class SendAnalytics(val event: TripsAnalytics) : ListEffect()
    internal data class SendOutputEvent(val event: TripsFeatureScope.TripsListFeature.ListOutputEvent) : ListEffect()
    internal data class SendNotification(val message: InAppNotificationService.Message) : ListEffect()
}
