/*
 * Groups lists of route items, air-company items and ticket periods; each defaults to empty, so a
 * bare FilterValues() holds none.
 */
package today.solvatec.air_search.common.entity

import today.solvatec.air_search.common.network.request.AirSearchRequest

data class FilterValues(
    val uniqueRoutes: List<Item> = emptyList(),
    val uniqueAirCompanies: List<Item> = emptyList(),
    val departureArrivalTime: List<AirSearchRequest.Filters.TicketPeriod> = emptyList()
)
