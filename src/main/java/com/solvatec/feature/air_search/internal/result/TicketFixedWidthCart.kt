/*
 * Shows one chosen fare of a ticket as a card sized to nine tenths of a given width.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

/**
 * width is treated as a dp count, so width 400 gives (400 * 9).dp / 10 = 360.dp.
 */
@Composable
internal fun TicketFixedWidthCart(
    width: Float,
    ticket: ResultViewState.Ticket,
    fare: ResultViewState.Ticket.Fare,
    onInformationShow: () -> Unit,
) = TicketCart(
    modifier = Modifier.width((width * 9).dp / 10),
    ticketViewState = ticket,
    fareViewState = fare,
    onInformationShow = onInformationShow
)
