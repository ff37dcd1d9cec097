package com.solvatec.feature.air_search.internal.result

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.h5
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.air_search.R
import com.solvatec.feature.air_search.internal.result.feature.ResultViewState

@Composable
fun TicketsView(
    tickets: List<ResultViewState.Ticket>,
    onOpenTicket: (ticketId: Int, fareClass: String) -> Unit,
    onInformationShow: () -> Unit,
) {
    val conf = LocalConfiguration.current
    // Items get the full screen width, not the list's measured width.
    val screenWidth = conf.screenWidthDp.dp

    val listState = rememberLazyListState()

    // Rebuilt on each recomposition only to count fares, so a fare count change with the same
    // number of tickets still resets the scroll.
    val allFares = mutableListOf<ResultViewState.Ticket.Fare>()
    tickets.forEach { allFares.addAll(it.fares) }

    // Scroll back to the top whenever the number of tickets or fares changes
    var resetScrollPosition by rememberSaveable(
        tickets.size,
        allFares.size,
    ) { mutableStateOf(true) }

    LazyColumn(state = listState) {
        // Ids must be unique within the list, since LazyColumn rejects duplicate keys.
        items(tickets, key = { it.id }) { ticket ->
            TicketItem(
                ticket = ticket,
                onOpenTicket = onOpenTicket,
                screenWidth = screenWidth,
                onInformationShow = onInformationShow,
            )
        }
    }

    // Restarts whenever the ticket or fare count changes. The saved flag makes it scroll only once
    // per count pair, so a rotation with unchanged counts keeps the user's position.
    LaunchedEffect(listState, tickets.size, allFares.size) {
        // An empty list has no item 0 to scroll to, so the flag stays set until tickets arrive.
        if (resetScrollPosition && tickets.isNotEmpty()) {
            listState.animateScrollToItem(0)
            // Cleared after scrolling so the flag, saved with the same counts, blocks a second
            // scroll on later restarts or recreation.
            resetScrollPosition = false
        }
    }
}

@Composable
fun EmptyTicketsView() {
    // One value sets the outer padding and both vertical gaps.
    val spacer = 16

    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(spacer.dp),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Image(
                imageVector = ImageVector.vectorResource(id = R.drawable.no_find_1),
                contentDescription = null
            )

            Spacer(value = spacer.dp)

            Text(
                text = stringResource(id = R.string.air_filter_404),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.h5,
                textAlign = TextAlign.Center,
            )

            Spacer(value = spacer.dp)

            Text(
                text = stringResource(id = R.string.air_404_text),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body2,
                textAlign = TextAlign.Center,
            )
        }
    }
}
