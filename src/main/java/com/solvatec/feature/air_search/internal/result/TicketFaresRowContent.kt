/*
 * Adds one lazy-list item per fare of the given ticket, each shown as a full-width card with 2.dp
 * padding around TicketFixedWidthCart at the passed width. Tapping a card passes the ticket's id
 * and that card's fare id to onOpenTicket.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.components.SolvatecCard
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

/**
 * No key is given to items, so Compose tracks each fare item by its position in ticket.fares.
 */
internal fun LazyListScope.ticketFaresRowContent(
    ticket: ResultViewState.Ticket,
    onOpenTicket: (listId: Int, ticketId: String) -> Unit,
    width: Float,
    onInformationShow: () -> Unit,
) = items(
    items = ticket.fares,
) { fare ->
    SolvatecCard(
        modifier = Modifier
            .fillMaxWidth()
            .padding(2.dp),
        onClick = { onOpenTicket(ticket.id, fare.id) },
        content = {
            TicketFixedWidthCart(
                ticket = ticket,
                onInformationShow = onInformationShow,
                fare = fare,
                width = width,
            )
        }
    )
}
