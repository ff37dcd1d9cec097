/*
 * Three selection results, each carrying a list: typed TicketPeriod values for time, and plain
 * strings for routes and companies.
 */
package today.solvatec.air_search.filter.store

import today.solvatec.air_search.common.network.request.AirSearchRequest

sealed class FilterInput {
    data class TimeSelected(val timePeriod: List<AirSearchRequest.Filters.TicketPeriod>) : FilterInput()

    data class RoutesSelected(val routes: List<String>) : FilterInput()

    data class AirCompaniesSelected(val companies: List<String>) : FilterInput()
}
