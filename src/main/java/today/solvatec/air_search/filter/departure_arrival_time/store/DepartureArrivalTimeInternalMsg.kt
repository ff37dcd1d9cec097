/*
 * Store-only message that carries a complete updated set of search filters, as opposed to the
 * user-driven external messages.
 */
package today.solvatec.air_search.filter.departure_arrival_time.store

import today.solvatec.air_search.common.network.request.AirSearchRequest

sealed class DepartureArrivalTimeInternalMsg : DepartureArrivalTimeMsg {
    data class FiltersUpdated(val filterValues: AirSearchRequest.Filters) : DepartureArrivalTimeInternalMsg()
}
