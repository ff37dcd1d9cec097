/*
 * Defines the internal filter-store messages: each carries the payload of one change, either
 * selected airlines, routes or ticket periods, or fetched travel policies.
 */
package today.solvatec.air_search.filter.store

import com.solvatec.core.network.specs.travelpolicies.responses.PolicyResponse
import today.solvatec.air_search.common.network.request.AirSearchRequest

sealed class FilterInternalMsg : FilterMsg {
    data class AirCompaniesSelected(val companies: List<String>) : FilterInternalMsg()
    data class RoutesSelected(val routes: List<String>) : FilterInternalMsg()

    data class TravelPoliciesFetched(val travelPolicies: List<PolicyResponse>) : FilterInternalMsg()

    /**
     * Ticket periods reuse the request's own Filters.TicketPeriod type.
     */
    data class TimeSelected(
        val time: List<AirSearchRequest.Filters.TicketPeriod>
    ) : FilterInternalMsg()
}
