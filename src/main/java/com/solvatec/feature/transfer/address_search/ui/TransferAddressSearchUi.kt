/*
 * Shows the transfer address search screen in Jetpack Compose and connects it to a keemun Store.
 * TransferAddressSearchUi collects the store's state and turns each user action into an external
 * message dispatched to the store. Main lays out a top bar with back navigation and a search input
 * above a pull-to-refresh body, and hands that body to TransferAddressSearchMainContent. The typed
 * query is also kept in local Compose state, so the field updates at once while the store receives
 * each change. The remaining composables draw a shimmer loading placeholder and the history and
 * address lists, and both lists pass the current query to their rows as the matching substring.
 */
package com.solvatec.feature.transfer.address_search.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.feature.transfer.R
import com.solvatec.feature.transfer.address_search.store.TransferAddressSearchExternalMsg
import com.solvatec.feature.transfer.address_search.store.TransferAddressSearchState
import com.solvatec.feature.transfer.common.TransferAddress
import com.solvatec.feature.transfer.common.TransferSearch
import com.valentinilk.shimmer.shimmer
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
internal fun TransferAddressSearchUi(store: Store<TransferAddressSearchState, TransferAddressSearchExternalMsg>) {
    // collectAsState recomposes this function each time the store emits a new state, and the by
    // delegate reads the latest value.
    val state by store.state.collectAsState()
    // Swipe-to-refresh and the retry action both send OnRefresh and differ only in the flag: true
    // for the swipe gesture and false for retry.
    Main(
        state = state,
        onQueryChange = { store dispatch TransferAddressSearchExternalMsg.OnQueryChanged(it) },
        onSwipeRefresh = { store dispatch TransferAddressSearchExternalMsg.OnRefresh(true) },
        onRetry = { store dispatch TransferAddressSearchExternalMsg.OnRefresh(false) },
        onBack = { store dispatch TransferAddressSearchExternalMsg.OnBack },
        onAddressClick = { store dispatch TransferAddressSearchExternalMsg.OnAddressClicked(it) },
        onRouteClick = { store dispatch TransferAddressSearchExternalMsg.OnHistoryRouteClicked(it) },
    )
}

@Composable
internal fun Main(
    state: TransferAddressSearchState,
    onQueryChange: (text: String) -> Unit,
    onSwipeRefresh: () -> Unit,
    onRetry: () -> Unit,
    onBack: () -> Unit,
    onAddressClick: (address: TransferAddress) -> Unit,
    onRouteClick: (search: TransferSearch) -> Unit,
) {
    val focusManager = LocalFocusManager.current

    // remember has no keys here, so state.query seeds the field only on first composition. After
    // that, the field shows queryUi, which changes only through the input callbacks below, even if
    // the store's query changes later.
    val queryUi = remember { mutableStateOf(state.query) }
    val requester = remember { FocusRequester() }

    // A tap anywhere in the scaffold clears focus, which takes focus away from the search input.
    DesignSystemScaffold(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) { detectTapGestures { focusManager.clearFocus() } },
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                SolvatecTopBars.TopNavigationLeft(
                    title = "",
                    showDivider = false,
                    onClick = onBack,
                )

                // Both callbacks write queryUi before dispatching, so the field shows the new text
                // in the same frame. Clearing sends an empty string as an ordinary query change.
                SolvatecSearch.SearchInput(
                    query = queryUi.value,
                    modifier = Modifier
                        .fillMaxWidth()
                        .focusRequester(requester)
                        .padding(horizontal = 16.dp),
                    onChangeQuery = { queryUi.value = it; onQueryChange(it) },
                    placeholder = state.inputFieldPlaceholder,
                    onClear = { queryUi.value = ""; onQueryChange("") },
                )

                // Keyed on Unit, this effect runs once when it enters composition. Effects run
                // after the composition is applied, so the requester is already attached to the
                // search input when focus is requested.
                LaunchedEffect(Unit) { requester.requestFocus() }
            }
        },
    ) { contentPadding ->
        val refreshableContent = state.refreshableContent
        // The refreshing indicator follows refreshableContent.refreshing from the store, and a
        // pull gesture calls onSwipeRefresh.
        SolvatecPullToRefreshes.Primary(
            modifier = Modifier
                .padding(contentPadding)
                .fillMaxSize(),
            state = rememberPullToRefreshState(refreshableContent.refreshing),
            onRefresh = onSwipeRefresh,
        ) {
            // The content receives the queryUi state object rather than its current string, so it
            // reads the locally typed text directly.
            TransferAddressSearchMainContent(
                refreshableContent = refreshableContent,
                onAddressClick = onAddressClick,
                onRouteClick = onRouteClick,
                onRetry = onRetry,
                queryUi = queryUi,
            )
        }
    }
}

/**
 * Repeating four rows five times draws 20 shimmering bars spaced 16dp apart, in the width pattern
 * 280dp, full width, 180dp, 280dp.
 */
@Composable
internal fun ListSkeleton() {
    Column(
        Modifier
            .padding(16.dp)
            .fillMaxWidth()
            .shimmer(),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        repeat(5) {
            SkeletonTextRow(Modifier.width(280.dp))
            SkeletonTextRow()
            SkeletonTextRow(Modifier.width(180.dp))
            SkeletonTextRow(Modifier.width(280.dp))
        }
    }
}

@Composable
private fun SkeletonTextRow(
    modifier: Modifier = Modifier,
) {
    // Padding is applied before height, so each bar takes 30dp in total (5 + 12 + 13) while only
    // the 12dp middle is painted. Clip comes before background so the fill is drawn in the rounded
    // pill shape.
    Spacer(
        modifier = modifier
            .fillMaxWidth()
            .padding(top = 5.dp, bottom = 13.dp)
            .height(12.dp)
            .clip(CircleShape)
            .background(DesignSystemTheme.colors.surface.light),
    )
}

@Composable
internal fun SearchHistoryList(
    list: List<TransferSearch>,
    onRouteClick: (TransferSearch) -> Unit,
    query: String,
) {
    // A fixed header (a 24dp gap, the history label and an 8dp gap) sits above the lazy list, so
    // only the entries scroll.
    Column(modifier = Modifier.fillMaxSize()) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            Spacer(24.dp)

            Text(
                text = stringResource(id = R.string.sw_transfer_search_history_label),
                style = DesignSystemTheme.typography.subtitleL,
            )

            Spacer(8.dp)
        }

        LazyColumn(
            modifier = Modifier.fillMaxSize(),
            contentPadding = PaddingValues(bottom = 16.dp),
        ) {
            // Every history row gets the same query as its matching substring.
            items(list) { item ->
                SearchHistoryItem(
                    search = item,
                    matchingSubstring = query,
                    onRouteClick = onRouteClick,
                )
            }
        }
    }
}

@Composable
internal fun SearchAddressList(
    list: List<TransferAddress>,
    onAddressClick: (TransferAddress) -> Unit,
    query: String,
) {
    // On an empty list, a centered "nothing found" message with a spelling hint is drawn. The
    // LazyColumn below is still emitted, with no items.
    if (list.isEmpty()) {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center,
            content = {
                SolvatecInformers.EmptyMessage(
                    icon = InformationIcon.EmptyMessage.NO_FIND,
                    title = stringResource(id = com.solvatec.core.presentation.R.string.nothing_found),
                    text = stringResource(id = com.solvatec.core.presentation.R.string.check_spelling),
                )
            },
        )
    }

    // The 24dp top padding gives this list roughly the same gap above its first row that the
    // history list gets from its header spacer.
    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = 24.dp, bottom = 16.dp),
    ) {
        items(list) { item ->
            AddressListItem(
                address = item,
                matchingSubstring = query,
                onAddressClick = onAddressClick,
            )
        }
    }
}

//region Preview
@Preview(showBackground = true)
@Composable
private fun MainPreview() {
    SolvatecTheme {

    }
}
//endregion
