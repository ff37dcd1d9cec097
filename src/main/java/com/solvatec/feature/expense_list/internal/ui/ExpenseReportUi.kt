/*
 * Renders the expense report screen in Compose. It collects the Component's view state and redraws
 * from it, and it turns every user action into an ExpenseReportExternalMsg passed to
 * component.dispatch. ExpenseReportUi stacks a tab row, an optional filter summary, a
 * swipe-to-refresh pager with a floating filter button, and the scan and create buttons, and lays
 * a progress indicator over all of them while loading. The pager's single page is ReportListUi,
 * which shows either an empty placeholder or a lazy list of ReportCardUi entries, each with
 * separate open and download callbacks. One permission state and one coroutine scope, created per
 * composition, are handed to downloadReport for every download tap.
 */
package com.solvatec.feature.expense_list.internal.ui

import android.Manifest
import androidx.compose.animation.AnimatedContent
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FloatingActionButton
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.HorizontalPager
import com.google.accompanist.pager.rememberPagerState
import com.google.accompanist.swiperefresh.SwipeRefresh
import com.google.accompanist.swiperefresh.SwipeRefreshIndicator
import com.google.accompanist.swiperefresh.rememberSwipeRefreshState
import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.design_system.common.accent
import com.solvatec.core.design_system.common.background
import com.solvatec.core.design_system.common.body
import com.solvatec.core.design_system.common.body2
import com.solvatec.core.design_system.common.button1
import com.solvatec.core.design_system.common.h3
import com.solvatec.core.design_system.common.primary
import com.solvatec.core.design_system.common.subTitle1
import com.solvatec.core.design_system.common.text
import com.solvatec.core.design_system.components.SolvatecCard
import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.core.design_system.components.SolvatecTabs
import com.solvatec.core.design_system.components.SolvatecTextButton
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.core.design_system.permissions.PermissionHandlerHost
import com.solvatec.core.design_system.permissions.PermissionHandlerHostState
import com.solvatec.feature.expense_list.R
import com.solvatec.feature.expense_list.internal.Component
import com.solvatec.feature.expense_list.internal.feature.ExpenseReportExternalMsg
import com.solvatec.feature.expense_list.internal.feature.ExpenseReportViewState
import kotlinx.coroutines.launch
import com.solvatec.core.presentation.R as CoreR

/**
 * ExperimentalPagerApi covers the Accompanist HorizontalPager and rememberPagerState used below.
 */
@OptIn(ExperimentalMaterialApi::class, ExperimentalPagerApi::class)
@Composable
internal fun ExpenseReportUi(
    component: Component
) {
    // The delegate reads the latest value of component.state, and each new view state recomposes
    // this function, so every model read below reflects that snapshot.
    val model by component.state.collectAsState()
    // A Unit key runs this effect once when the screen enters composition, not on recomposition.
    // The Opened analytic event is therefore dispatched once per entry and again only after the
    // screen leaves and returns.
    LaunchedEffect(Unit) {
        component.dispatch(ExpenseReportExternalMsg.ProcessAnalyticEvent(AnalyticEvent.Expenses.Opened))
    }

    // Remembering the state keeps one PermissionHandlerHostState across recompositions, so the
    // host below and each download callback use the same object. Plain remember does not save it,
    // so it is created anew whenever the composition is rebuilt.
    val memoryPermissionState = remember {
        PermissionHandlerHostState(
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        )
    }

    // SolvatecTabs and HorizontalPager share this pager state, which keeps the selected tab and
    // the visible page in step. The scope is bound to this composition and is handed to
    // downloadReport, so anything launched in it is cancelled when the screen leaves.
    val pagerState = rememberPagerState()
    val scope = rememberCoroutineScope()

    // The host is composed with the shared permission state, and its result callback ignores both
    // arguments, so this call site takes no action on a grant or a denial.
    PermissionHandlerHost(memoryPermissionState) { _, _ -> }

    // The outer Box exists so the loading indicator, composed last, can sit centred on top of the
    // whole column.
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {


            SolvatecTabs(
                items = listOf(stringResource(id = R.string.expense_list_tabs_all)),
                pagerState = pagerState
            )
            // AnimatedContent animates whenever filterInfo changes, including a change from one
            // text to another. A null value renders nothing, so the panel animates out, and any
            // non-null text shows the panel with a Clear action.
            AnimatedContent(targetState = model.filterInfo) { filterInfo ->
                when (filterInfo) {
                    null -> {

                    }

                    else -> FilterInfoPanelUi(
                        filterInfo
                    ) {
                        component.dispatch(
                            ExpenseReportExternalMsg.ClearFilters
                        )
                    }
                }
            }

            // This is the design-system Spacer that takes a Dp, not the foundation Spacer that
            // takes a Modifier.
            Spacer(4.dp)
            // weight(1f) gives this Box all height left after the tabs, the filter panel and the
            // bottom button row, which keeps those buttons pinned to the bottom of the screen.
            Box(
                modifier = Modifier.weight(1f),
                contentAlignment = Alignment.TopStart
            ) {
                // rememberSwipeRefreshState writes the passed isRefreshing into the state on every
                // recomposition, so the spinner follows model.isRefreshingVisible. onRefresh only
                // dispatches RefreshContent, and the spinner stays visible until the model turns
                // the flag off.
                val swipeRefreshState =
                    rememberSwipeRefreshState(isRefreshing = model.isRefreshingVisible)
                SwipeRefresh(
                    state = swipeRefreshState,
                    onRefresh = { component.dispatch(ExpenseReportExternalMsg.RefreshContent) },
                    indicator = { state, trigger ->
                        SwipeRefreshIndicator(
                            state = state,
                            refreshTriggerDistance = trigger
                        )
                    },
                ) {
                    // The count of 1 has to match the single tab passed to SolvatecTabs and the
                    // single branch in the when below. Adding a page means changing all three
                    // together.
                    HorizontalPager(
                        count = 1,
                        state = pagerState,
                        modifier = Modifier.fillMaxSize(),
                        verticalAlignment = Alignment.Top
                    ) {
                        // The lambda receives the page index, and with count = 1 only index 0 is
                        // ever passed.
                        when (it) {
                            0 -> {
                                // A tap on the card body dispatches OpenReport with the card's id.
                                // The trailing lambda is onDownloadClick, which is fired only by
                                // the card's download icon.
                                ReportListUi(
                                    list = model.content,
                                    onCardClick = { card ->
                                        component.dispatch(
                                            ExpenseReportExternalMsg.OpenReport(
                                                card.id
                                            )
                                        )
                                    }) { card ->
                                    // The download is gated on the storage permission where the
                                    // OS version needs it. A denial leaves the tap with no
                                    // visible effect.
                                    downloadReport(
                                        component = component,
                                        scope = scope,
                                        state = memoryPermissionState,
                                        report = card,
                                    )
                                }
                            }
                        }
                    }
                }

                // The button is composed after SwipeRefresh inside the same Box, so it draws above
                // the list. It fills that Box and aligns itself to the bottom end.
                FilterButtonUi(model.numberOfFilterConditions) {
                    component.dispatch(
                        ExpenseReportExternalMsg.OpenFilter
                    )
                }
            }

            // Both buttons take weight(1f), so they split the row's width equally when the scan
            // button is visible, and the create button takes the full width when it is not.
            Row(
                modifier = Modifier.padding(16.dp),
                verticalAlignment = Alignment.Top,
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {

                if (model.isScanButtonVisible) {
                    SolvatecOutlinedButton(
                        modifier = Modifier.weight(1f),
                        onClick = {
                            component.dispatch(ExpenseReportExternalMsg.OpenQrScanner)
                        },
                        content = {
                            Text(
                                text = stringResource(id = R.string.all_scan),
                                style = SolvatecTheme.typography.button1
                            )
                        }
                    )
                }

                SolvatecUnelevatedButton(
                    modifier = Modifier.weight(1f),
                    onClick = { component.dispatch(ExpenseReportExternalMsg.CreateReport) },
                    content = {
                        Text(
                            text = stringResource(id = R.string.expense_list_create_report_button),
                            style = SolvatecTheme.typography.button1
                        )
                    }
                )
            }
        }

        // Composed last inside the outer Box, the indicator draws over the tabs, list and buttons,
        // centred by the Box's alignment.
        if (model.isLoadingVisible) {
            SolvatecProgressIndicator()
        }
    }
}

/**
 * Shows the filter summary as a single line on the left and a Clear text button on the right. The
 * weighted Spacer between them pushes the button to the end whatever the text length, and onClear
 * is passed straight through as the button's click handler.
 */
@Composable
private fun FilterInfoPanelUi(
    filterInfo: String,
    onClear: () -> Unit
) {
    Row(
        modifier = Modifier.padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        Spacer(4.dp)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = filterInfo,
                style = SolvatecTheme.typography.body,
                color = SolvatecTheme.colors.text.secondary,
                maxLines = 1,
            )
            Spacer(modifier = Modifier.weight(1f))
            SolvatecTextButton(
                text = stringResource(R.string.expense_list_clear),
                onClick = onClear
            )
        }
    }
}

/**
 * Draws the floating filter button. A null count shows the settings icon, and any non-null string
 * is shown unchanged inside a 24dp circular badge, so a value of "2" appears as 2 in the circle.
 * The Box fills its parent and aligns the button to the bottom end, padded by 16dp.
 */
@Composable
private fun FilterButtonUi(
    numberOfConditions: String?,
    onClick: () -> Unit
) {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.BottomEnd
    ) {
        FloatingActionButton(
            onClick = onClick,
            modifier = Modifier.padding(16.dp),
            backgroundColor = SolvatecTheme.colors.accent,
            contentColor = SolvatecTheme.colors.primary,
        ) {
            // The let branch returns Unit from Box, which is never null, so the run branch after
            // ?: executes only when numberOfConditions itself is null.
            numberOfConditions?.let { number ->

                Box(
                    modifier = Modifier
                        .size(24.dp)
                        .clip(CircleShape)
                        .background(SolvatecTheme.colors.primary),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = number,
                        style = SolvatecTheme.typography.body2,
                        color = SolvatecTheme.colors.text.accent,
                        maxLines = 1,
                    )
                }
            } ?: run {
                Image(
                    imageVector = ImageVector.vectorResource(id = CoreR.drawable.ic_settings),
                    contentDescription = null
                )
            }
        }
    }

}

/**
 * Shows either an empty-state placeholder or the report cards. onDownloadClick is wired to each card's
 * download icon, not to the card body.
 */
@Composable
internal fun ReportListUi(
    list: List<ExpenseReportViewState.Card>,
    onCardClick: (ExpenseReportViewState.Card) -> Unit,
    onDownloadClick: (ExpenseReportViewState.Card) -> Unit
) {
    // Emptiness alone picks the branch: an empty list shows the placeholder, and any other list
    // shows the cards.
    when {
        list.isEmpty() -> Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {

                Image(
                    imageVector = ImageVector.vectorResource(id = CoreR.drawable.ic_trips_empty_placeholder),
                    contentDescription = null
                )

                Text(
                    text = stringResource(R.string.expense_list_empty_title),
                    style = SolvatecTheme.typography.subTitle1,
                    color = SolvatecTheme.colors.text.primary,
                )
            }
        }

        else -> {
            val listState = rememberLazyListState()
            // rememberSaveable is keyed on the first card, compared with equals. When the first
            // card changes, the saved flag is recreated as true. While the first card stays the
            // same, the flag keeps its value across recompositions and saved-state restoration.
            val resetScrollPosition = rememberSaveable(list.first()) { mutableStateOf(true) }

            LazyColumn(
                state = listState,
                contentPadding = PaddingValues(
                    horizontal = 8.dp,
                    vertical = 4.dp
                ),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Keying items by card.id lets item state follow a card when the list reorders.
                // Ids must be unique within the list, because LazyColumn throws when the same key
                // is used twice.
                items(
                    items = list,
                    key = { card -> card.id }
                ) { card ->
                    ReportCardUi(
                        card = card,
                        onClick = { onCardClick(card) },
                        onDownloadClick = { onDownloadClick(card) }
                    )
                }
            }

            // Scroll back to the top once when the first card changes
            LaunchedEffect(listState, list.first()) {
                // The effect shares its first-card key with the flag, so it restarts exactly when
                // the flag is reset. For example, [A, B] scrolls to the top once and sets the flag
                // to false. An update to [A, B, C] keeps A first, so nothing reruns and the scroll
                // position stays. A list of [C, A] creates a new true flag and jumps back to item
                // 0. After a restore the saved flag is false, so the restored scroll position is
                // kept.
                if (resetScrollPosition.value && list.isNotEmpty()) {
                    listState.scrollToItem(0)
                    resetScrollPosition.value = false
                }
            }
        }
    }
}

/**
 * Lays out one report as three stacked bands. The header has the title and the download icon on
 * the secondary background. The middle shows the date interval and the employee on the primary
 * background. The footer shows the state text and a coloured status dot with its label. The
 * IconButton handles its own taps, so a tap on the download icon reaches onDownloadClick, while
 * taps elsewhere on the card reach onClick.
 */
@Composable
internal fun ReportCardUi(
    card: ExpenseReportViewState.Card,
    onClick: () -> Unit,
    onDownloadClick: () -> Unit
) {
    SolvatecCard(
        onClick = onClick,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(SolvatecTheme.colors.background.secondary),
                contentAlignment = Alignment.TopStart
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The header row is split 7:1 between the title and the icon. The title is
                    // further limited to 80% of its share and ends with an ellipsis when it does
                    // not fit on one line.
                    Row(
                        modifier = Modifier
                            .weight(7f),
                        horizontalArrangement = Arrangement.Start,
                        verticalAlignment = Alignment.Top
                    ) {
                        Text(
                            modifier = Modifier
                                .padding(start = 16.dp, end = 16.dp,
                                    top = 24.dp,
                                    bottom = 12.dp)
                                .fillMaxWidth(0.8f),
                            text = card.title,
                            style = SolvatecTheme.typography.h3,
                            color = SolvatecTheme.colors.text.primary,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                        )
                    }

                    Row(
                        modifier = Modifier
                            .weight(1f)
                            .padding(end = 16.dp),
                        horizontalArrangement = Arrangement.End,
                        verticalAlignment = Alignment.Top
                    ) {
                        // The size modifier sets this IconButton to 16dp in both directions.
                        IconButton(
                            modifier = Modifier
                                .size(16.dp),
                            onClick = onDownloadClick,
                        ) {
                            Icon(
                                imageVector = ImageVector.vectorResource(id = CoreR.drawable.ic_download),
                                contentDescription = null,
                            )
                        }
                    }
                }
            }

            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .background(SolvatecTheme.colors.background.primary),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {

                Text(
                    modifier = Modifier
                        .padding(start = 16.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 4.dp),
                    text = card.dateInterval,
                    style = SolvatecTheme.typography.body,
                    color = SolvatecTheme.colors.text.primary,
                    maxLines = 1,
                )

                Text(
                    modifier = Modifier
                        .padding(start = 16.dp,
                            top = 4.dp,
                            end = 16.dp,
                            bottom = 16.dp),
                    text = card.employee,
                    style = SolvatecTheme.typography.body,
                    color = SolvatecTheme.colors.text.primary,
                    maxLines = 1,
                )
            }

            Row(
                modifier = Modifier
                    .fillMaxSize()
                    .background(SolvatecTheme.colors.background.secondary)
                    .padding(
                        start = 16.dp,
                        top = 12.dp,
                        end = 16.dp,
                        bottom = 12.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // The state text sits at the start of the footer, and the weighted Spacer pushes
                // the status group to the end.
                Text(
                    text = card.stateText,
                    style = SolvatecTheme.typography.body,
                    color = SolvatecTheme.colors.text.primary,
                    maxLines = 1,
                )

                Spacer(
                    modifier = Modifier.weight(1f)
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // card.status is a pair whose second value is the colour filling this 8dp
                    // circle and whose first value is the label beside it.
                    Spacer(
                        modifier = Modifier
                            .size(8.dp)
                            .background(card.status.second,
                                CircleShape)
                    )
                    Text(
                        text = card.status.first,
                        style = SolvatecTheme.typography.body,
                        color = SolvatecTheme.colors.text.primary
                    )
                }
            }
        }
    }
}
