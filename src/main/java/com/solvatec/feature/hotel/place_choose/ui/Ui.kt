/*
 * Renders a place-choosing screen driven by a keemun Store. PlaceChoose reads the store's view
 * state and turns each user action into a PlaceChooseExternalMsg that it dispatches back to the
 * store. Main wraps everything in a scaffold with a back button and shows the loading, failure or
 * loaded layout for the current state, passing the scaffold's inner padding down. The loaded
 * layout keeps its own copy of the search text, so the field updates at once while each change is
 * also sent to the store. It maps a click on a row index back to that item's Long id.
 */
package com.solvatec.feature.hotel.place_choose.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.presentation.R as coreRR
import com.solvatec.feature.hotel.R
import com.solvatec.feature.hotel.place_choose.feature.PlaceChooseExternalMsg
import com.solvatec.feature.hotel.place_choose.feature.PlaceChooseViewState
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.search.SearchAreaItem
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.extensions.plus
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.std.types.LongIdentifiable

@Composable
fun PlaceChoose(
    store: Store<PlaceChooseViewState, PlaceChooseExternalMsg>,
) {
    // collectAsState with no initial value needs a StateFlow, so the first frame already has a
    // real state, and each later emission recomposes the screen.
    val state by store.state.collectAsState()
    // Each callback is remembered with the store as its key. The lambda keeps its identity across
    // recompositions and is rebuilt only if a different store instance is passed in.
    Main(
        state = state,
        onBackClick = remember(store) { { store.dispatch(PlaceChooseExternalMsg.Close) } },
        onSearchQueryChange = remember(store) { { store.dispatch(PlaceChooseExternalMsg.SearchQueryChanged(it)) } },
        onSearchItemClick = remember(store) { { store.dispatch(PlaceChooseExternalMsg.SelectedFromSearch(it)) } },
        onHistoryItemClick = remember(store) { { store.dispatch(PlaceChooseExternalMsg.SelectedFromHistory(it)) } },
        onReloadClick = remember(store) { { store.dispatch(PlaceChooseExternalMsg.Reload) } },
    )
}

@Composable
internal fun Main(
    state: PlaceChooseViewState,
    onBackClick: () -> Unit,
    onSearchQueryChange: (query: String) -> Unit,
    onSearchItemClick: (id: Long) -> Unit,
    onHistoryItemClick: (id: Long) -> Unit,
    onReloadClick: () -> Unit,
) = DesignSystemScaffold(
    topBar = {
        SolvatecTopBars.TopNavigationLeft(title = null, onClick = onBackClick)
    }
) { innerPaddings ->
    when (state) {
        // Loading is matched by equality rather than by type, because it is a single object while
        // Failure and Loaded carry data.
        PlaceChooseViewState.Loading -> Loading(innerPaddings)
        is PlaceChooseViewState.Failure -> Failure(
            failure = state,
            values = innerPaddings,
            onReloadClick = onReloadClick,
        )
        is PlaceChooseViewState.Loaded -> {
            Loaded(
                loaded = state,
                values = innerPaddings,
                onSearchQueryChange = onSearchQueryChange,
                onItemClick = remember(state, onHistoryItemClick, onSearchItemClick) {
                    {
                        when (state.content) {
                            is PlaceChooseViewState.Loaded.Content.History -> onHistoryItemClick(it)
                            is PlaceChooseViewState.Loaded.Content.Search -> onSearchItemClick(it)
                            // For NoData, Loaded shows an empty message with no clickable rows, so
                            // this lambda is never called with that content. If it were, error
                            // throws IllegalStateException.
                            PlaceChooseViewState.Loaded.Content.NoData -> error("branch is never reachable")
                        }
                    }
                }
            )
        }
    }
}

@Preview
@Composable
private fun MainPreview() = SolvatecTheme {
    Main(
        state = PlaceChooseViewState.Loaded(
            query = "Воро",
            content = PlaceChooseViewState.Loaded.Content.Search(
                title = "Выберите из найденного",
                items = listOf(
                    LongIdentifiable(id = 1, value = SearchAreaItem(title = "Воронеж", subtitle = "Воронеж, Россия")),
                    LongIdentifiable(id = 2, value = SearchAreaItem(title = "Воронцовская", subtitle = "Москва, метро, Ленинская линия")),
                ),
            )
        ),
        onBackClick = {},
        onSearchQueryChange = {},
        onSearchItemClick = {},
        onHistoryItemClick = {},
        onReloadClick = {},
    )
}

@Composable
internal fun Loading(values: PaddingValues) {
    // The 16.dp is combined with the scaffold's inner padding through the design-system plus
    // extension, so the loader clears the top bar plus a margin.
    Box(
        modifier = Modifier
            .padding(values + 16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecLoaderes.Circular()
    }
}

@Preview
@Composable
private fun LoadingPreview() = SolvatecTheme {
    Loading(PaddingValues(0.dp))
}

@Composable
internal fun Failure(
    failure: PlaceChooseViewState.Failure,
    values: PaddingValues,
    onReloadClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .padding(values + 16.dp)
            .fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecInformers.InternetError(
            modifier = Modifier.padding(values + 16.dp),
            title = when (failure.value) {
                PlaceChooseViewState.Failure.Value.NO_CONNECTION -> stringResource(coreRR.string.no_connection_title)
                PlaceChooseViewState.Failure.Value.OTHER -> stringResource(coreRR.string.loading_failed_title)
            },
            text = when (failure.value) {
                PlaceChooseViewState.Failure.Value.NO_CONNECTION -> stringResource(coreRR.string.no_connection_description)
                PlaceChooseViewState.Failure.Value.OTHER -> stringResource(coreRR.string.loading_failed_description)
            },
            buttonText = stringResource(coreRR.string.update),
            onButtonClick = onReloadClick,
        )
    }
}

@Preview
@Composable
private fun FailurePreview() = SolvatecTheme {
    Failure(
        failure = PlaceChooseViewState.Failure(value = PlaceChooseViewState.Failure.Value.NO_CONNECTION),
        values = PaddingValues(0.dp),
        onReloadClick = {},
    )
}

@Composable
internal fun Loaded(
    loaded: PlaceChooseViewState.Loaded,
    values: PaddingValues,
    onSearchQueryChange: (query: String) -> Unit,
    onItemClick: (id: Long) -> Unit,
) {
    // The text is seeded from loaded.query only on first composition, because remember has no key.
    // Later store emissions do not overwrite what the user is typing. If the user has typed "Воро"
    // and a state still carrying "Вор" arrives, the field keeps "Воро".
    var query by remember { mutableStateOf(loaded.query) }
    val requester = remember { FocusRequester() }
    Column(
        modifier = Modifier
            .fillMaxSize()
            .padding(values + 16.dp)
            .focusRequester(requester),
        verticalArrangement = Arrangement.spacedBy(8.dp * 3),
        horizontalAlignment = Alignment.Start,
    ) {
        SolvatecSearch.SearchInput(
            query = query,
            placeholder = stringResource(R.string.sw_hotel_place_choose_search_city_or_hotel),
            modifier = Modifier.fillMaxWidth(),
            onChangeQuery = remember(onSearchQueryChange) {
                {
                    // The local text is updated before dispatching, so the keystroke shows without
                    // waiting for a round trip through the store.
                    query = it
                    onSearchQueryChange(it)
                }
            },
            onClear = remember(onSearchQueryChange) {
                {
                    // Clearing also sends an empty query, so the store receives the same signal as
                    // when the user deletes the text by hand.
                    query = ""
                    onSearchQueryChange("")
                }
            },
        )
        when (loaded.content) {
            // weight(1f) lets the empty message take the height left under the search input and
            // centres it there.
            PlaceChooseViewState.Loaded.Content.NoData -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ){
                    SolvatecInformers.EmptyMessage(
                        icon = InformationIcon.EmptyMessage.NO_FIND,
                        title = stringResource(R.string.sw_hotel_place_choose_nothing_found),
                        text = stringResource(R.string.sw_hotel_place_choose_check_spelling),
                    )
                }
            }
            is PlaceChooseViewState.Loaded.Content.History,
            is PlaceChooseViewState.Loaded.Content.Search -> {
                // Inside this branch, loaded.content is smart-cast to a type that exposes items
                // and title. The displayed list keeps the same order as items, so a row index maps
                // straight back to an id. In the preview, tapping index 1 reports id 2.
                SolvatecSearch.SearchArea(
                    query = query,
                    items = loaded.content.items.map { it.value },
                    headerTitle = loaded.content.title,
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    onItemIndexClick = remember(loaded, onItemClick) { { index -> onItemClick(loaded.content.items[index].id) } },
                )
            }
        }
    }
    // The effect starts after the Column has attached the focusRequester modifier, so requestFocus
    // has a target. With the Unit key, it runs once each time Loaded enters composition, not on
    // every state change.
    LaunchedEffect(Unit) {
        requester.requestFocus()
    }
}

@Preview
@Composable
private fun LoadedPreview() = SolvatecTheme {
    Loaded(
        loaded = PlaceChooseViewState.Loaded(
            query = "Воро",
            content = PlaceChooseViewState.Loaded.Content.Search(
                title = "Выберите из найденного",
                items = listOf(
                    LongIdentifiable(id = 1, value = SearchAreaItem(title = "Воронеж", subtitle = "Воронеж, Россия")),
                    LongIdentifiable(id = 2, value = SearchAreaItem(title = "Воронцовская", subtitle = "Москва, метро, Ленинская линия")),
                ),
            )
        ),
        values = PaddingValues(0.dp),
        onSearchQueryChange = {},
        onItemClick = {},
    )
}
