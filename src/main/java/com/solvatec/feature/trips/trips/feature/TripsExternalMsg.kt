/*
 * TripsMsg subtypes for opening the filter or a trip by id, clearing filters, passing an analytics
 * event, and loading more or refreshing either trip list. All but two are data-free objects.
 */
package com.solvatec.feature.trips.trips.feature

import com.solvatec.core.analytics.events.AnalyticEvent

sealed class TripsExternalMsg : TripsMsg {
    object OpenFilter : TripsExternalMsg()

    data class OpenTrip(val tripId: Long) : TripsExternalMsg()

    object ClearFilters: TripsExternalMsg()

    data class ProcessAnalyticEvent(val event: AnalyticEvent) : TripsExternalMsg()

    object LoadMoreCompletedTrips : TripsExternalMsg()

    object LoadMoreCurrentTrips : TripsExternalMsg()

    object RefreshCurrentTrips : TripsExternalMsg()

    object RefreshCompletedTrips : TripsExternalMsg()
}
