/*
 * Builds a no-argument click action that opens a given fare of a given ticket.
 */
package com.solvatec.feature.air_search.internal.result

import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

/**
 * Nothing opens here, because onOpenTicket runs only when the returned lambda is invoked.
 */
private fun fareOpenAction(
    onOpenTicket: (ticketId: Int, fareId: String) -> Unit,
    ticket: ResultViewState.Ticket,
    fare: ResultViewState.Ticket.Fare,
): () -> Unit {
    return { onOpenTicket(ticket.id, fare.id) }
}
