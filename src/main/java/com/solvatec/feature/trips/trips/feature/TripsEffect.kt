/*
 * Sealed set of side-effect requests for the trips feature: observing input, sending output and
 * analytics events, and loading or refreshing current and completed trips.
 */
package com.solvatec.feature.trips.trips.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart

sealed class TripsEffect {
   object ObserveInputEvent : TripsEffect()
   data class SendOutputEvent(val event: TripsOutputEvent) : TripsEffect()
   data class SendAnalyticsEvent(val event: AnalyticEvent) : TripsEffect()

   /**
    * The paged fetches carry a page number plus the employee list. FetchTrips and both refresh
    * effects carry only the list.
    */
   data class FetchCurrentTripsForPage(val page: Int, val forEmployees: List<TripEmployeeResponsePart>) : TripsEffect()
   data class FetchCompletedTripsForPage(val page: Int, val forEmployees: List<TripEmployeeResponsePart>) : TripsEffect()
   data class FetchTrips(val forEmployees: List<TripEmployeeResponsePart>) : TripsEffect()

   data class RefreshCurrentTrips(val forEmployees: List<TripEmployeeResponsePart>) : TripsEffect()
   data class RefreshCompletedTrips(val forEmployees: List<TripEmployeeResponsePart>) : TripsEffect()
}
