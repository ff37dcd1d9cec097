/*
 * Renders the trips screen as two swipeable tabs, current and completed trips, driven by the list
 * feature's state flow. TripsUi collects the view state and picks each page's model through the
 * private page extension. User actions go back into the feature as TripsExternalMsg dispatches:
 * pull-to-refresh, filter presses and tab changes. When the state allows filtering, a floating
 * filter button is drawn over the pager. FilterResult, EmptyContentUi and FailureContentUi are
 * building blocks that page content can reuse.
 */
package com.solvatec.feature.trips.trips.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecTabs
import com.solvatec.core.design_system.components.SolvatecTextButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.presentation.R as CorePresentationR
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.trips.feature.TripsExternalMsg
import com.solvatec.feature.trips.trips.feature.TripsViewState
import com.solvatec.feature.trips.trips.feature.TripsViewState.Emptyable

@Composable
fun TripsUi(feature: TripsFeatureScope.ListFeature) {
    // Collecting the flow as Compose state recomposes the whole screen on every new
    // TripsViewState.
    val viewState by feature.state.collectAsState()
    // One pager state is shared by the tabs and the pager, so tapping a tab and swiping both move
    // the same currentPage.
    val pagerState = rememberPagerState()
    // Reports the opened tab to analytics whenever the current page changes.
    LaunchedEffect(pagerState.currentPage) {
        // The effect is keyed on currentPage, so it runs on first composition too and reports the
        // initially shown tab, not only later switches.
        val page = Page.find(pagerState.currentPage)
        val event = when (page) {
            Page.CURRENT -> AnalyticEvent.Trips.Current.Opened
            Page.COMPLETED -> AnalyticEvent.Trips.Completed.Opened
        }
        feature.dispatch(TripsExternalMsg.ProcessAnalyticEvent(event))
    }
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
        ) {
            // Tab labels are listed current then completed, and pages are resolved with
            // Page.find(index), so the label order must match the order Page.find uses.
            SolvatecTabs(
                items = listOf(
                    stringResource(R.string.sw_trips_tabs_current),
                    stringResource(R.string.sw_trips_tabs_completed),
                ),
                pagerState = pagerState,
            )
            // The page count comes from the Page entries, while the labels are a fixed list of
            // two. Adding a Page needs a new label here and new branches in every when over Page.
            val pagesCount = Page.entries.size
            HorizontalPager(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1f),
                state = pagerState,
                count = pagesCount,
            ) { page ->
                val pageEnum = Page.find(page)
                val model = viewState.page(pageEnum)
                // The refresh flag is taken from whether this page's model is Refreshing, so the
                // feature state, not the gesture, decides when refreshing ends.
                val swipeState = rememberSwipeRefreshState(model is TripsViewState.Page.Refreshing)
                // Swiping is disabled while the page is Loading, so a pull cannot start a refresh
                // over the first load. The empty indicator hides the library spinner, so any
                // refresh progress has to be drawn by the page content.
                SwipeRefresh(
                    state = swipeState,
                    onRefresh = {
                        val event = when (pageEnum) {
                            // Each tab sends its own refresh message, so refreshing one page
                            // leaves the other page's model untouched.
                            Page.CURRENT -> TripsExternalMsg.RefreshCurrentTrips
                            Page.COMPLETED -> TripsExternalMsg.RefreshCompletedTrips
                        }
                        feature.dispatch(event)
                    },
                    swipeEnabled = model !is TripsViewState.Page.Loading,
                    indicator = { _, _ -> },
                ) {
                    // The feature is passed down so page content can dispatch its own messages.
                    TripsPageContent(model, feature, pageEnum)
                }
            }
        }
        // The button comes after the Column inside the same Box, so it is drawn on top of the
        // pager.
        if (viewState.isFilterAvailable) {
            // A null count shows the settings icon instead of a numeric badge.
            FilterButtonUi(viewState.countCheckedEmployeesInFilter) {
                // The page is read when the click happens, not at composition, so the analytics
                // source is always the tab visible at that moment.
                val tab = Page.find(pagerState.currentPage)
                val source = when (tab) {
                    Page.CURRENT -> AnalyticEvent.Trips.Filter.Source.CURRENT
                    Page.COMPLETED -> AnalyticEvent.Trips.Filter.Source.COMPLETED
                }
                // The analytics event is dispatched before OpenFilter, so the press is recorded
                // before the filter opens.
                feature.dispatch(TripsExternalMsg.ProcessAnalyticEvent(AnalyticEvent.Trips.Filter.Pressed(source)))
                feature.dispatch(TripsExternalMsg.OpenFilter)
            }
        }
    }
}

/**
 * Shows a single-line filter summary with a clear action pushed to the far end of the row.
 */
@Composable
internal fun FilterResult(
    modifier: Modifier = Modifier,
    text: String,
    onClear: () -> Unit,
) {
    val horizontalPadding = 4.dp
    Row {
        // The 4 dp spacer sits outside the inner row, so a caller's modifier does not move or
        // resize this leading gap.
        Spacer(horizontalPadding)
        Row(
            modifier = modifier.fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = text,
                color = SolvatecTheme.colors.text.secondary,
                maxLines = 1,
                style = SolvatecTheme.typography.body,
            )

            // The weighted spacer takes all leftover width, so the text stays at the start and the
            // clear button at the end.
            Spacer(modifier = Modifier.weight(1f))

            SolvatecTextButton(
                text = stringResource(R.string.sw_trips_filter_clear_action),
                onClick = onClear,
            )
        }
    }
}


/**
 * Shows a floating filter button pinned to the bottom-end corner. It shows either a round count
 * badge or a settings icon.
 */
@Composable
private fun FilterButtonUi(text: String?, onClick: () -> Unit) {
    // The box fills its parent only so that BottomEnd alignment can place the button in the screen
    // corner.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd,
    ) {
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier.padding(16.dp),
            backgroundColor = SolvatecTheme.colors.accent,
            contentColor = SolvatecTheme.colors.primary,
        ) {
            if (text != null) {
                // The badge is a 24 dp circle; maxLines = 1 keeps a long count from wrapping
                // inside it.
                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(SolvatecTheme.colors.primary),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = text,
                        color = SolvatecTheme.colors.text.accent,
                        maxLines = 1,
                        style = SolvatecTheme.typography.body2,
                    )
                }
            } else {
                Image(
                    imageVector = ImageVector.vectorResource(id = CorePresentationR.drawable.ic_settings),
                    contentDescription = null,
                )
            }
        }
    }
}

/**
 * Shows the empty-list placeholder image with the title and description carried by the Empty
 * state.
 */
@Composable
internal fun EmptyContentUi(empty: TripsViewState.Emptyable.Empty) {
    // Vertical scroll makes the content scrollable even when it fits, which lets the surrounding
    // SwipeRefresh see a pull gesture on an empty page.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        contentAlignment = Alignment.Center,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                imageVector = ImageVector.vectorResource(id = CorePresentationR.drawable.ic_trips_empty_placeholder),
                contentDescription = null
            )
            Spacer(8.dp)
            Text(
                text = empty.title,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.subTitle1,
                textAlign = TextAlign.Center,
            )
            Spacer(16.dp)
            Text(
                text = empty.description,
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.body,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Shows a fixed failure title over the placeholder image. There is no retry button; the box is
 * scrollable, so pull-to-refresh is the way to reload.
 */
@Composable
internal fun FailureContentUi() {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(
                rememberScrollState()
            ),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                imageVector = ImageVector.vectorResource(id = CorePresentationR.drawable.ic_trips_empty_placeholder),
                contentDescription = null
            )
            Spacer(8.dp)
            Text(
                text = stringResource(R.string.sw_trips_failure_title),
                color = SolvatecTheme.colors.text.primary,
                style = SolvatecTheme.typography.subTitle1,
                textAlign = TextAlign.Center,
            )
        }
    }
}

/**
 * Picks the view state's model for a page; the exhaustive when forces an update here whenever a
 * Page is added.
 */
private fun TripsViewState.page(page: Page): TripsViewState.Page {
    return when (page) {
        Page.CURRENT -> current
        Page.COMPLETED -> completed
    }
}
