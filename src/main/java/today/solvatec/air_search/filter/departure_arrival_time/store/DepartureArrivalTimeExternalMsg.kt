/*
 * Messages that reach the departure/arrival time filter store from outside: choosing a day period
 * for departure or for arrival, plus reset, close and apply actions that carry no data.
 */
package today.solvatec.air_search.filter.departure_arrival_time.store

import today.solvatec.air_search.common.network.request.AirSearchRequest

sealed class DepartureArrivalTimeExternalMsg : DepartureArrivalTimeMsg {
    /**
     * Both selection messages pair a Long id with a single day period and differ only in
     * direction.
     */
    data class OnDepartureTimePeriodSelected(val id: Long, val timePeriod: AirSearchRequest.Filters.AirlineDayPeriod) :
        DepartureArrivalTimeExternalMsg()

    data class OnArrivalTimePeriodSelected(val id: Long, val timePeriod: AirSearchRequest.Filters.AirlineDayPeriod) :
        DepartureArrivalTimeExternalMsg()

    data object Reset : DepartureArrivalTimeExternalMsg()
    data object Close : DepartureArrivalTimeExternalMsg()
    data object Apply : DepartureArrivalTimeExternalMsg()
}
