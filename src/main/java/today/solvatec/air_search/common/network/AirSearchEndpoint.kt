/*
 * Declares the air-search HTTP calls as functions on a single object, each delegating to the
 * inherited get or post helper with a relative path, the expected response type and, for posts, a
 * serializable request body.
 */
package today.solvatec.air_search.common.network

import com.solvatec.core.network.common.endpoint.NetworkEndpointScope
import io.ktor.http.encodeURLParameter
import today.solvatec.air_search.common.network.request.AirCartRequest
import today.solvatec.air_search.common.network.request.AirSearchRequest
import today.solvatec.air_search.common.network.response.AirHistoryResponseItem
import today.solvatec.air_search.common.network.response.AutoCompleteResponseItem
import today.solvatec.air_search.common.network.response.FullTicket
import today.solvatec.air_search.common.network.response.SearchResult

object AirSearchEndpoint : NetworkEndpointScope() {

    /**
     * The query is percent-encoded as the final path segment, not sent as a query parameter.
     */
    fun autoComplete(query: String) = get<List<AutoCompleteResponseItem>>("autocomplete/airline/internal/${query.encodeURLParameter()}")

    fun search(request: AirSearchRequest) = post<SearchResult, AirSearchRequest>("airline/search/tickets", request)

    /**
     * searchId is put into the path without encoding, unlike the autocomplete query, so callers
     * must pass an identifier with path-safe characters; ticketId 42 renders as "tickets/42".
     */
    fun getTicketDetail(searchId: String, ticketId: Long) = get<FullTicket>("airline/search/$searchId/tickets/$ticketId")

    fun history() = get<List<AirHistoryResponseItem>>("airline/search/history")

    /**
     * The response type is Unit, so callers get no cart data back.
     */
    fun addToCart(tickets: AirCartRequest) = post<Unit, AirCartRequest>("nativeCart/add-to-cart", tickets)
}
