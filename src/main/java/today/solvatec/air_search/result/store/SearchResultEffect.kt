/*
 * Lists the side effects the search-result store can ask for: issuing a search request, observing
 * filters or results, and sending analytics or output events.
 */
package today.solvatec.air_search.result.store

import com.solvatec.core.analytics.events.AnalyticEvent

import today.solvatec.air_search.common.network.request.AirSearchRequest

sealed class SearchResultEffect {
    data class Request(val request: AirSearchRequest) : SearchResultEffect()
    data object ObserveFilters : SearchResultEffect()
    data object ObserveAirStore : SearchResultEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent) : SearchResultEffect()
    data class SendOutputEvent(val event: SearchResultOutputEvent) : SearchResultEffect()
}
