/*
 * Builds a click action that opens a ticket with its first fare.
 */
package com.solvatec.feature.air_search.internal.result

import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

/**
 * If the ticket has no fares, first() throws NoSuchElementException when the action runs, not when
 * it is built.
 */
private fun firstFareOpenAction(
    onOpenTicket: (ticketId: Int, fareId: String) -> Unit,
    ticket: ResultViewState.Ticket,
) : () -> Unit = { onOpenTicket(ticket.id, ticket.fares.first().id) }
