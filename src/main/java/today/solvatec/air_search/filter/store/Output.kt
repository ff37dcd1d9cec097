/*
 * Lists the results the filter store can emit: open a time, route or company picker, close, or
 * apply filters.
 */
package today.solvatec.air_search.filter.store

import today.solvatec.air_search.common.network.request.AirSearchRequest

sealed class Output {

    /**
     * Time choices are typed periods, while route and company choices are plain strings.
     */
    data class OpenTimeSelection(
        val currentSelected: List<AirSearchRequest.Filters.TicketPeriod>
    ) : Output()

    data class OpenRoute(
        val currentSelected: List<String>
    ) : Output()

    data class OpenCompanies(
        val currentSelected: List<String>
    ) : Output()

    data object Close : Output()
    data class FilterSelected(val filters: AirSearchRequest.Filters) : Output()
}
