/*
 * Draws the ticket at index i as one list entry. The number of fares picks the layout: one fare
 * gives a single card, and several fares give a horizontal row built by ticketFaresRowContent.
 * Clicks on either layout report the ticket id and the chosen fare id through onOpenTicket.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.components.SolvatecCard
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

@Composable
internal fun LazyItemScope.TicketsRowItemContent(
    items: List<ResultViewState.Ticket>,
    onOpenTicket: (listId: Int, ticketId: String) -> Unit,
    width: Float,
    onInformationShow: () -> Unit,
    i: Int,
) {
    // i must be a valid index into items, or this lookup throws.
    val ticket = items[i]
    // With exactly one fare, first() cannot fail. A ticket with no fares matches neither branch
    // and draws nothing.
    if (ticket.fares.size == 1) {
        SolvatecCard(
            modifier = Modifier
                .fillMaxWidth()
                .padding(4.dp),
            onClick = { onOpenTicket(ticket.id, ticket.fares.first().id) },
            content = {
                TicketsViewItem(
                    ticket = ticket,
                    onInformationShow = onInformationShow,
                )
            }
        )
    } else if (ticket.fares.size > 1) {
        // Only this branch uses width; the single-fare card ignores it.
        LazyRow(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            content = {
                ticketFaresRowContent(
                    ticket = ticket,
                    onOpenTicket = onOpenTicket,
                    width = width,
                    onInformationShow = onInformationShow,
                )
            }
        )
    }
}
