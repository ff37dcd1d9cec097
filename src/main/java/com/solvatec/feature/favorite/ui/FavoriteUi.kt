/*
 * Renders the favorites screen from a store's view state and turns user actions into store
 * messages. FavoriteUi collects the store's state and hands it to Main, giving Main one callback
 * per action, and each callback dispatches a FavoriteExternalMsg. Main places a top bar and a
 * filter chip panel above a body chosen from state.content: loading, loaded or error. The loaded
 * body wraps either the service list or an empty message in pull-to-refresh. The pull gesture and
 * the error button both go through the same refresh callback. Analytics messages are dispatched
 * when the screen and the empty message first compose, and on every filter tap.
 */
package com.solvatec.feature.favorite.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.network.specs.favorite.FavoriteType
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.feature.favorite.FavoriteAnalytics
import com.solvatec.feature.favorite.R
import com.solvatec.feature.favorite.store.FavoriteExternalMsg
import com.solvatec.feature.favorite.store.FavoriteViewState
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

@Composable
fun FavoriteUi(
    store: Store<FavoriteViewState, FavoriteExternalMsg>,
) {
    // collectAsState turns the store's state stream into Compose state, so every new state the
    // store publishes recomposes the screen with the latest value.
    val state by store.state.collectAsState()
    // Main receives plain values and lambdas rather than the store, which is what lets the preview
    // drive it with no store at all. A filter tap dispatches two messages in order, FilterSelect
    // and then the FilterPressed analytic, both keyed by the chip's type.
    Main(
        state = state,
        onBackClick = {
            store.dispatch(FavoriteExternalMsg.CLose)
        },
        onHeartClick = { id ->
            store.dispatch(FavoriteExternalMsg.ChangeItem(id))
        },
        onSearchClick = {
            store.dispatch(FavoriteExternalMsg.SearchClick(it))
        },
        onHotelClick = {
            store.dispatch(FavoriteExternalMsg.OpenHotelInfo(it))
        },
        onFilterClick = {
            store.dispatch(FavoriteExternalMsg.FilterSelect(it.type))
            store.dispatch(FavoriteExternalMsg.SendAnalytic(
                FavoriteAnalytics.FilterPressed(it.type))
            )
        },
        onUpdateClick = {
            store.dispatch(FavoriteExternalMsg.Refresh)
        },
        onEmptyOpened = {
            store.dispatch(FavoriteExternalMsg.SendAnalytic(FavoriteAnalytics.EmptyOpened))
        },
    )
    // Keyed on Unit, this effect runs once each time FavoriteUi enters composition, not on
    // recomposition, so Opened is sent once per showing of the screen.
    LaunchedEffect(Unit) {
        store.dispatch(FavoriteExternalMsg.SendAnalytic(FavoriteAnalytics.Opened))
    }
}

/**
 * Main is stateless: everything it draws comes from state, and every interaction leaves through
 * one of the callbacks.
 */
@Composable
internal fun Main(
    state: FavoriteViewState,
    onBackClick: () -> Unit,
    onHeartClick: (String) -> Unit,
    onSearchClick: (String) -> Unit,
    onHotelClick: (String) -> Unit,
    onFilterClick: (FavoriteViewState.Filter) -> Unit,
    onUpdateClick: () -> Unit,
    onEmptyOpened: () -> Unit,
) {
    DesignSystemScaffold(
        modifier = Modifier.background(DesignSystemTheme.colors.surface.white),
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = stringResource(R.string.sw_favorite),
                showDivider = false,
                onClick = onBackClick,
            )
        },
    ) { paddingValues ->
        Column(modifier = Modifier.padding(paddingValues)) {
            // MainFilterChipsContent is given the chips slot's receiver, the state and the filter
            // callback, and the lambda it returns is invoked at once with ().
            SolvatecTopBars.FilterSortPanel(
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                padding = PaddingValues(top = 8.dp, bottom = 12.dp),
                chips = { MainFilterChipsContent(this, state, onFilterClick)() },
            )

            // Weight gives this box whatever height the filter panel leaves. Scaffold padding is
            // applied to the whole column, so the panel sits below the top bar.
            Box(
                modifier = Modifier
                    .weight(1f)
            ) {
                // Binding state.content to a val gives the Loaded and Failure branches smart-cast
                // access to their own fields.
                when (val content = state.content) {
                    // Loading is matched by equality rather than by an is check, unlike the other
                    // two cases.
                    FavoriteViewState.Content.Loading -> {
                        LoadingState()
                    }
                    is FavoriteViewState.Content.Loaded -> {
                        // isRefreshing comes from the top-level state rather than from content, so
                        // the refresh indicator can show while the current list stays on screen.
                        LoadedState(
                            content = content,
                            isRefreshing = state.isRefreshing,
                            onHeartClick = onHeartClick,
                            onSearchClick = onSearchClick,
                            onHotelClick = onHotelClick,
                            onEmptyOpened = onEmptyOpened,
                            onUpdate = onUpdateClick,
                        )
                    }
                    is FavoriteViewState.Content.Failure -> {
                        // The failure body has no pull-to-refresh; its button is the only retry,
                        // and it dispatches the same Refresh message.
                        ErrorState(
                            failure = content.error,
                            onUpdate = onUpdateClick,
                        )
                    }
                }
            }
        }
    }
}

@Composable
private fun LoadingState() {
    // The box fills the whole body, so the spinner is centred in the space left below the filter
    // panel.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystemTheme.colors.surface.light),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecLoaderes.Circular()
    }
}

/**
 * onUpdate defaults to a no-op, but Main always passes its refresh callback.
 */
@Composable
private fun LoadedState(
    content: FavoriteViewState.Content.Loaded,
    isRefreshing: Boolean,
    onHeartClick: (id: String) -> Unit,
    onSearchClick: (id: String) -> Unit,
    onHotelClick: (id: String) -> Unit,
    onEmptyOpened: () -> Unit,
    onUpdate: () -> Unit = {},
) {
    // The indicator follows the store's isRefreshing flag. A pull calls onUpdate, which dispatches
    // Refresh, and the indicator stays until the store sets the flag back to false.
    SolvatecPullToRefreshes.Primary(
        modifier = Modifier.background(DesignSystemTheme.colors.surface.light),
        onRefresh = onUpdate,
        state = rememberPullToRefreshState(refreshing = isRefreshing),
    ) {
        // A loaded but empty list still sits inside the pull-to-refresh container, so the user can
        // pull to reload from the empty message.
        if (content.services.isEmpty()) {
            EmptyState(onOpened = onEmptyOpened)
        } else {
            LazyColumn(
                modifier = Modifier
                    .background(DesignSystemTheme.colors.surface.light)
                    .fillMaxSize()
            ) {
                // One row is created per service, and each row gets all three id callbacks, so
                // heart, search and hotel taps report that row's id.
                items(
                    items = content.services,
                ) { service ->
                    LoadedServiceItem(
                        service = service,
                        onHeartClick = onHeartClick,
                        onSearchClick = onSearchClick,
                        onHotelClick = onHotelClick,
                    )
                }
                // The trailing 24 dp spacer keeps the last service off the bottom edge of the
                // list.
                item {
                    Box(
                        modifier = Modifier.height(24.dp)
                    )
                }
            }
        }
    }
}

@Composable
private fun EmptyState(
    onOpened: () -> Unit,
    modifier: Modifier = Modifier
) {
    // verticalScroll makes the empty message a scroll container, so a vertical drag over it is
    // handled as scrolling inside the pull-to-refresh content.
    Box(
        modifier = modifier
            .background(DesignSystemTheme.colors.surface.light)
            .fillMaxSize()
            .verticalScroll(state = rememberScrollState()),
        contentAlignment = Alignment.Center
    ) {
        SolvatecInformers.EmptyMessage(
            icon = InformationIcon.EmptyMessage.NO_FIND,
            title = stringResource(R.string.sw_favorite_nothing_here),
            text = stringResource(R.string.sw_favorite_empty_description),
        )
    }
    // EmptyOpened is sent each time EmptyState enters composition. For example, switching from a
    // filter with services to one with none sends it again.
    LaunchedEffect(Unit) {
        onOpened()
    }
}

@Composable
private fun ErrorState(
    failure: NetworkFailure,
    onUpdate: () -> Unit,
) {
    Box(
        modifier = Modifier
            .padding(16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        // A missing connection gets its own texts; every branch retries through onUpdate.
        when (failure) {
            NetworkFailure.NO_CONNECTION -> {
                SolvatecInformers.InternetError(
                    title = stringResource(R.string.sw_favorite_no_connection_title),
                    text = stringResource(R.string.sw_favorite_no_connection_description),
                    buttonText = stringResource(R.string.sw_favorite_update),
                    onButtonClick = onUpdate,
                )
            }
            // ERROR and NO_DATA share one message, so the user cannot tell these two cases apart.
            NetworkFailure.ERROR, NetworkFailure.NO_DATA -> {
                SolvatecInformers.InternetError(
                    title = stringResource(R.string.sw_favorite_no_back_title),
                    text = stringResource(R.string.sw_favorite_no_back_description),
                    buttonText = stringResource(R.string.sw_favorite_update),
                    onButtonClick = onUpdate,
                )
            }
        }
    }
}

/**
 * The preview has the four filters with hotels selected and an empty loaded list, so it shows the
 * layout without real data.
 */
@Preview(showBackground = true, widthDp = 360, heightDp = 1000)
@Composable
private fun FavoritePreview() {
    SolvatecTheme {
        // With services empty and isRefreshing false, the preview goes through LoadedState into
        // EmptyState with the indicator hidden. Every callback is a no-op, so taps do nothing.
        Main(
            state = FavoriteViewState(
                filter = listOf(
                    FavoriteViewState.Filter(name = "AIR", isSelected = false, type = FavoriteType.AIR),
                    FavoriteViewState.Filter(name = "HOTEL", isSelected = true, type = FavoriteType.HOTEL),
                    FavoriteViewState.Filter(name = "TRAIN", isSelected = false, type = FavoriteType.TRAIN),
                    FavoriteViewState.Filter(name = "TRANSFER", isSelected = false, type = FavoriteType.TRANSFER),
                ),
                content = FavoriteViewState.Content.Loaded(
                    services = emptyList()
                ),
                isRefreshing = false,
            ),
            onBackClick = {},
            onHeartClick = {},
            onSearchClick = {},
            onHotelClick = {},
            onFilterClick = {},
            onUpdateClick = {},
            onEmptyOpened = {},
        )
    }
}
