/*
 * Defines a closed set of ListMsg values that ask the trips list for actions: filter changes,
 * reloading, refreshing and paging, actions on one trip chosen by its id, and analytics events.
 */
package com.solvatec.feature.trips.list.store

import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.feature.trips.common.TripsAnalytics

/**
 * Because the class is sealed, a when over ListExternalMsg can cover every case without an else
 * branch.
 */
sealed class ListExternalMsg : ListMsg {
    /**
     * Messages without data are singletons, so all instances of each one are equal.
     */
    data object OpenFilter : ListExternalMsg()

    data object CloseContext : ListExternalMsg()

    data object Reload : ListExternalMsg()

    data object Refresh : ListExternalMsg()

    data object Paginate : ListExternalMsg()

    data class ReloadPage(val pageNumber: Int) : ListExternalMsg()

    data class SelectFilter(val filter: TripStatus) : ListExternalMsg()

    data class DownloadPlan(val tripId: Long) : ListExternalMsg()

    data class OpenContext(val tripId: Long) : ListExternalMsg()

    data class GetCheckLink(val tripId: Long) : ListExternalMsg()

    /**
     * Carries the trip's current name along with its id, so handling it needs no lookup of the
     * existing name.
     */
    data class Rename(val id: Long, val currentName: String) : ListExternalMsg()

    data class OpenInfo(val id: Long) : ListExternalMsg()

    data class SendAnalytics(val event: TripsAnalytics.Trips) : ListExternalMsg()
}
