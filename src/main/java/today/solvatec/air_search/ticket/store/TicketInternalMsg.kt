/*
 * Results of the store's network effects are fed back as messages, each wrapping an Either of a
 * network failure or, on success, the full ticket or Unit.
 */
package today.solvatec.air_search.ticket.store

import com.solvatec.core.network.common.client.NetworkResponseFailure

import io.github.quarito.monadic.either.Either

import today.solvatec.air_search.common.network.response.FullTicket

sealed class TicketInternalMsg : TicketMsg {
    data class CompletedFetchTicket(val response: Either<NetworkResponseFailure, FullTicket>) :
        TicketInternalMsg()

    data class CompletedAddToCart(val response: Either<NetworkResponseFailure, Unit>) :
        TicketInternalMsg()
}
