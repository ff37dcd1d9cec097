/*
 * Assembles the ticket store's start, update and effect handling. On start, a restored state is
 * reused or a fresh one is built from the arguments, and a ticket fetch is requested either way.
 */
package today.solvatec.air_search.ticket.store

import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

import today.solvatec.air_search.common.network.request.AirSearchRequest

/**
 * The fetch effect takes the searchId and ticketId arguments, not those of a restored state, and
 * update routes each message to the external or internal update function by its kind.
 */
internal fun ticketStoreParams(
    searchId: String,
    ticketId: Long,
    searchRequest: AirSearchRequest,
    effectHandler: EffectHandler<TicketEffect, TicketInternalMsg>,
): StoreParams<TicketState, TicketMsg, TicketEffect> = StoreParams(
    start = Start { persist ->
        (persist ?: TicketState(
            searchId = searchId,
            ticketId = ticketId,
            searchRequest = searchRequest,
        )) to setOf(TicketEffect.FetchTicket(searchId, ticketId))
    },
    update = Update { msg, state ->
        when (msg) {
            is TicketExternalMsg -> ticketExternalUpdate(msg, state)
            is TicketInternalMsg -> ticketInternalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    },
    effectHandlers = setOf(effectHandler),
)
