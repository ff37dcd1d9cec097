/*
 * Events the store sends outward: the selected ticket periods as a list, or a data-free close
 * signal.
 */
package today.solvatec.air_search.filter.departure_arrival_time.store

import today.solvatec.air_search.common.network.request.AirSearchRequest

sealed class DepartureArrivalTimeOutputEvent {
    data class TimeSelected(val time: List<AirSearchRequest.Filters.TicketPeriod>) : DepartureArrivalTimeOutputEvent()
    data object Close: DepartureArrivalTimeOutputEvent()

}
