/*
 * Shows a ticket as a full-width card that displays its first fare.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

/**
 * The ticket needs at least one fare, because first() throws during composition on an empty list.
 * TicketFixedWidthCart is used instead to show a specific fare at a narrower width.
 */
@Composable
internal fun TicketsViewItem(
    ticket: ResultViewState.Ticket,
    onInformationShow: () -> Unit,
) = TicketCart(
    modifier = Modifier.fillMaxWidth(),
    ticketViewState = ticket,
    fareViewState = ticket.fares.first(),
    onInformationShow = onInformationShow
)
