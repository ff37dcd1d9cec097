/*
 * Ticket store state holds the search and ticket identifiers, the original search request, a
 * ticket fetch status that starts as preparing, and an add-to-cart status that defaults to null.
 */
package today.solvatec.air_search.ticket.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing

import today.solvatec.air_search.common.network.request.AirSearchRequest
import today.solvatec.air_search.common.network.response.FullTicket

data class TicketState(
    val searchId: String,
    val ticketId: Long,
    val searchRequest: AirSearchRequest,
    val tickets: Operation<NetworkFailure, FullTicket> = Operation.preparing(),
    val addToCart: Operation<NetworkFailure, Unit>? = null,
)
