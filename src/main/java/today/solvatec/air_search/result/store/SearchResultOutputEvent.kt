/*
 * Declares the events that leave the search-result store, and the last two carry an
 * AirSearchRequest to their receiver.
 */
package today.solvatec.air_search.result.store

import today.solvatec.air_search.common.network.request.AirSearchRequest

public sealed class SearchResultOutputEvent {
    public data object Close : SearchResultOutputEvent()
    public data class OpenFilters(val filters: AirSearchRequest) : SearchResultOutputEvent()
    /**
     * A String searchId travels with the Long ticketId and the request.
     */
    public data class OpenTicket(
        val searchId: String,
        val ticketId: Long,
        val searchRequest: AirSearchRequest
    ) : SearchResultOutputEvent()
}
