/*
 * Store state holding the search request, the ticket periods the filter started with, and the
 * currently selected periods as a separate list.
 */
package today.solvatec.air_search.filter.departure_arrival_time.store

import today.solvatec.air_search.common.network.request.AirSearchRequest

data class DepartureArrivalTimeState(
    val request: AirSearchRequest,
    val initialFilters: List<AirSearchRequest.Filters.TicketPeriod>,
    val selectedValues: List<AirSearchRequest.Filters.TicketPeriod>
)
