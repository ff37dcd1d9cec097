/*
 * Renders the expense approval list screen from the state a Component exposes, and sends user
 * actions back to it only as dispatched ExternalMsg values (Close, RefreshContent, OpenReport). Ui
 * collects the state and shows either a full-screen progress indicator or a swipe-to-refresh area
 * around ReportListUi. ReportListUi shows an empty placeholder or a lazy list of cards keyed by
 * each element's Long id. ReportCardUi draws one card in three colored bands and passes its click
 * back up, where the id is wrapped in OpenReport.
 */
package com.solvatec.feature.expense_approval_list.internal.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.IconButton
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecCard
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.feature.expense_approval_list.R
import com.solvatec.feature.expense_approval_list.internal.Component
import com.solvatec.feature.expense_approval_list.internal.feature.ExternalMsg
import com.solvatec.feature.expense_approval_list.internal.feature.ViewState
import stg.presentation.business.DisplayElement

@Composable
internal fun Ui(component: Component) {
    // Reading the state through delegation makes this function recompose on every new value the
    // component emits, so each branch below always reflects the latest ViewState.
    val state by component.state.collectAsState()

    Scaffold(
        topBar = { TopAppBarUi { component.dispatch(ExternalMsg.Close) } },
        content = { padding ->
            Box(Modifier.fillMaxWidth().padding(padding), Alignment.Center) {
                // The initial-load flag replaces the whole list, so SwipeRefresh and the cards are
                // not composed at all while it is true. isRefreshingVisible instead keeps the list
                // on screen and only drives the pull indicator.
                if (state.isLoadingVisible) {
                    Box(Modifier.fillMaxSize(), Alignment.Center) {
                        SolvatecProgressIndicator()
                    }
                } else {
                    // The indicator follows state.isRefreshingVisible. Pulling only dispatches
                    // RefreshContent, so the spinner stops only when the component emits a state
                    // with the flag cleared.
                    val refreshState = rememberSwipeRefreshState(state.isRefreshingVisible)
                    SwipeRefresh(
                        state = refreshState,
                        onRefresh = { component.dispatch(ExternalMsg.RefreshContent) },
                        modifier = Modifier.fillMaxSize(),
                        indicator = { indicatorState, trigger ->
                            SwipeRefreshIndicator(indicatorState, trigger)
                        },
                    ) {
                        // Each element pairs a display card with a Long id, and only that id
                        // travels back in OpenReport.
                        ReportListUi(
                            elements = state.content,
                            onClick = { component.dispatch(ExternalMsg.OpenReport(it)) },
                        )
                    }
                }
            }
        }
    )
}

@Composable
private fun TopAppBarUi(onNavigationClick: () -> Unit) {
    TopAppBar(
        modifier = Modifier.fillMaxWidth(),
        backgroundColor = SolvatecTheme.colors.background.primary,
        elevation = 0.dp
    ) {
        // Box stacks its two Rows: a 72dp-wide slot for the back button and a full-width Row for
        // the title. Because the title Row spans the whole box, the text is centered on the screen
        // width rather than in the space left of the button, and it is drawn over the button area.
        Box(Modifier.height(32.dp), Alignment.TopStart) {
            Row(
                Modifier.fillMaxHeight().width(72.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The button has no content description, and it dispatches whatever
                // onNavigationClick is, which Ui sets to Close.
                IconButton(onClick = onNavigationClick) {
                    Image(
                        imageVector = ImageVector.vectorResource(com.solvatec.core.presentation.R.drawable.ic_btn_end),
                        contentDescription = null
                    )
                }
            }
            Row(Modifier.fillMaxSize(), verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = stringResource(R.string.expense_approval_list_title),
                    Modifier.fillMaxWidth(),
                    color = SolvatecTheme.colors.text.primary,
                    textAlign = TextAlign.Center,
                    style = SolvatecTheme.typography.subTitle1
                )
            }
        }
    }
}

@Composable
internal fun ReportListUi(
    elements: List<DisplayElement<ViewState.Card, Long>>,
    onClick: (Long) -> Unit
) {
    // The empty placeholder is wrapped in verticalScroll so that it still produces scroll events.
    // SwipeRefresh reacts to nested scrolling, so without this an empty list could not be pulled
    // to refresh.
    if (elements.isEmpty()) {
        Box(
            Modifier.fillMaxSize().verticalScroll(rememberScrollState()),
            contentAlignment = Alignment.Center
        ) {
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Image(
                    ImageVector.vectorResource(com.solvatec.core.presentation.R.drawable.ic_trips_empty_placeholder),
                    contentDescription = null
                )
                Text(
                    text = stringResource(R.string.expense_approval_list_empty_title),
                    color = SolvatecTheme.colors.text.primary,
                    style = SolvatecTheme.typography.subTitle1
                )
            }
        }
    }
    else LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(horizontal = 8.dp, vertical = 4.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // Items are keyed by their Long id, so cards keep their identity when the list is
        // reordered or refreshed. Ids must be unique within the list, because LazyColumn rejects
        // duplicate keys.
        items(elements, key = DisplayElement<ViewState.Card, Long>::element) { item ->
            ReportCardUi(
                card = item.display,
                onClick = { onClick(item.element) },
            )
        }
    }
}

/**
 * Lays out one card as a title band on the secondary background, a descriptor band on the primary
 * background and a date band on the secondary background again. The whole card is the click
 * target. Title and date are cut to one line, while the descriptor may wrap to any number of
 * lines.
 */
@Composable
internal fun ReportCardUi(
    card: ViewState.Card,
    onClick: () -> Unit,
) = SolvatecCard(onClick = onClick) {
    Column(Modifier.fillMaxWidth()) {
        Box(
            Modifier.fillMaxSize().background(SolvatecTheme.colors.background.secondary)
        ) {
            Text(
                text = card.title,
                modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 24.dp, bottom = 12.dp),
                color = SolvatecTheme.colors.text.primary,
                maxLines = 1,
                style = SolvatecTheme.typography.h3
            )
        }
        Column(Modifier.fillMaxSize().background(SolvatecTheme.colors.background.primary)) {
            // This band uses an 8dp start padding against 16dp in the other two bands, so the
            // descriptor sits further left than the title and date.
            Text(
                modifier = Modifier.padding(
                    start = 8.dp,
                    end = 16.dp,
                    top = 16.dp,
                    bottom = 8.dp
                ),
                color = SolvatecTheme.colors.text.primary,
                text = card.descriptor,
                style = SolvatecTheme.typography.body
            )
        }
        Box(
            Modifier.fillMaxSize().background(SolvatecTheme.colors.background.secondary)
        ) {
            Text(
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 12.dp,
                    bottom = 12.dp
                ),
                color = SolvatecTheme.colors.text.primary,
                text = card.dateOfCreate,
                maxLines = 1,
                style = SolvatecTheme.typography.body
            )
        }
    }
}
