/*
 * Draws the air search results screen from a store's view state and turns user actions into store
 * messages. SearchResultUi collects the store state and hands it, with callbacks, to Main. Main
 * builds a scaffold with a title bar and a chip panel, then shows one body for the current content
 * variant: a result list, an empty message, an outdated notice, a loading skeleton or an error.
 * Whether the sort sheet is open is local UI state kept in Main, not in the store. Several
 * callbacks send two messages in order: the action first, then its analytic event.
 */
package today.solvatec.air_search.result.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.ErrorState
import com.solvatec.feature.air_search_redesign.R

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.bottomsheets.SolvatecBottomSheetDialogs
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.Checkable
import stg.presentation.business.isChecked

import today.solvatec.air_search.common.AirAnalyticEvent
import today.solvatec.air_search.common.entity.QuickFilterSearch
import today.solvatec.air_search.common.network.request.AirSearchRequest
import today.solvatec.air_search.result.store.SearchResultExternalMsg
import today.solvatec.air_search.result.store.SearchResultViewState

@Composable
fun SearchResultUi(store: Store<SearchResultViewState, SearchResultExternalMsg>) {
    // collectAsState recomposes this function on every new store state, and the `by` delegate
    // makes `state` read the current value each time.
    val state by store.state.collectAsState()
    Main(
        state = state,
        onClose = { store.dispatch(SearchResultExternalMsg.Close) },
        onFilterClick = { quickFilter ->
            store.dispatch(SearchResultExternalMsg.SelectFilter(quickFilter))
            when (quickFilter) {
                // Every quick filter tap sends SelectFilter first; only these two filters then
                // send an analytic event.
                QuickFilterSearch.BAGGAGE -> {
                    store.dispatch(
                        SearchResultExternalMsg.SendAnalytic(
                            AirAnalyticEvent.Results.FastFilterBaggageChecked
                        )
                    )
                }

                QuickFilterSearch.NO_CHANGES -> {
                    store.dispatch(
                        SearchResultExternalMsg.SendAnalytic(
                            AirAnalyticEvent.Results.FastFilterNoChangesChecked
                        )
                    )
                }
            }
        },
        onFilter = {
            store.dispatch(SearchResultExternalMsg.OpenFilters)
            store.dispatch(
                SearchResultExternalMsg.SendAnalytic(
                    AirAnalyticEvent.Results.FiltersPressed
                )
            )
        },
        onCardClick = { store.dispatch(SearchResultExternalMsg.OpenDetails(it)) },
        onReload = { store.dispatch(SearchResultExternalMsg.Reload) },
        onNotFound = {
            store.dispatch(
                SearchResultExternalMsg.SendAnalytic(
                    AirAnalyticEvent.Results.NothingFound
                )
            )
        },
        onSortSelect = { airSort ->
            store.dispatch(SearchResultExternalMsg.SelectSort(airSort))
            store.dispatch(
                SearchResultExternalMsg.SendAnalytic(
                    AirAnalyticEvent.Results.SortChosen(airSort)
                )
            )
        },
    )
}

/**
 * Takes plain state and lambdas rather than the store, so it can be driven without any store at
 * all.
 */
@Composable
internal fun Main(
    state: SearchResultViewState,
    onClose: () -> Unit,
    onFilterClick: (QuickFilterSearch) -> Unit,
    onFilter: () -> Unit,
    onCardClick: (Long) -> Unit,
    onReload: () -> Unit,
    onNotFound: () -> Unit,
    onSortSelect: (AirSearchRequest.AirSort) -> Unit,
) {
    // remember keeps the flag across recompositions only; unlike rememberSaveable it is lost when
    // the activity is recreated, so the sheet comes back closed after, for example, a rotation.
    val sortIsOpened = remember { mutableStateOf(false) }
    DesignSystemScaffold(
        topBar = {
            Column {
                SolvatecTopBars.TopNavigationLeft(
                    title = state.title,
                    subtitle = state.subTitle,
                    showDivider = false,
                    onClick = onClose,
                )
                // MainFilters gets the same MutableState instance, and the Sorting sheet below
                // reads that instance, so changing the flag in either place shows or hides the
                // sheet.
                SolvatecTopBars.FilterSortPanel(
                    chips = {
                        MainFilters(
                            state = state,
                            onFilterClick = onFilterClick,
                            onFilter = onFilter,
                            sortIsOpened = sortIsOpened,
                        )
                    },
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                )
            }
        }
    ) { paddingValue ->
        Box(
            modifier = Modifier
                .background(DesignSystemTheme.colors.surface.highLight)
                .fillMaxSize()
        ) {
            // Binding the content to a local val lets the Loaded and Error branches smart cast it
            // and read its fields.
            when (val content = state.content) {
                is SearchResultViewState.Content.Loaded -> {
                    LoadedState(
                        state = content,
                        onCardClick = onCardClick
                    )
                }

                SearchResultViewState.Content.NotFound -> {
                    NotFoundState(message = stringResource(id = R.string.sw_air_try_change_search_params))
                    // The key Unit makes the analytic event fire once each time this branch enters
                    // composition, not on every recomposition. If the content leaves NotFound and
                    // later returns to it, the event fires again. NotFoundWithFilters sends no
                    // event.
                    LaunchedEffect(Unit) { onNotFound() }
                }

                SearchResultViewState.Content.NotFoundWithFilters -> {
                    NotFoundState(message = stringResource(id = R.string.sw_air_try_change_search_params_and_filters))
                }

                // An outdated result and an error both reuse onReload, so both send the same
                // Reload message.
                SearchResultViewState.Content.OutDated -> {
                    OutdatedState(onReload = onReload)
                }

                SearchResultViewState.Content.Preparing -> {
                    PreparingState()
                }

                is SearchResultViewState.Content.Error -> {
                    ErrorState(
                        error = content.error,
                        onUpdateState = onReload
                    )
                }
            }
        }
        // The sheet is placed after the Box inside the scaffold content, so it is drawn over
        // whichever body is showing.
        if (sortIsOpened.value) {
            Sorting(
                sort = state.sort,
                onValueClick = onSortSelect,
                onClose = { sortIsOpened.value = false }
            )
        }
    }
}

@Composable
private fun LoadedState(
    state: SearchResultViewState.Content.Loaded,
    onCardClick: (Long) -> Unit,
) {
    // spacedBy also puts a gap between the zero-height spacers and the cards. A 0dp spacer plus
    // the 8dp gap leaves 8dp above the first card and below the last one.
    val verticalArrangement = Arrangement.spacedBy(8.dp)
    LazyColumn(
        verticalArrangement = verticalArrangement
    ) {
        item {
            Spacer(modifier = Modifier.height(0.dp))
        }
        // Keying by id keeps each card's composition tied to its flight when the list is reordered
        // by a new sort or filter; ids must be unique within results, because lazy lists reject
        // duplicate keys.
        items(
            items = state.results,
            key = { item -> item.id },
            itemContent = { item ->
                AirResultCard(
                    data = item,
                    modifier = Modifier.clickable { onCardClick(item.id) }
                )
            }
        )
        item {
            Spacer(modifier = Modifier.height(0.dp))
        }
    }
}

@Composable
private fun PreparingState() {
    // Eight skeleton cards can be taller than the screen, so the column scrolls; it is a plain
    // Column because the count is fixed and small.
    Column(
        modifier = Modifier.verticalScroll(state = rememberScrollState()),
        verticalArrangement = Arrangement.spacedBy(8.dp)
    ) {
        SolvatecLoaderes.Linear(modifier = Modifier.fillMaxWidth())
        Spacer(modifier = Modifier.height(0.dp))
        // The number of placeholders is fixed and does not depend on how many results will arrive.
        repeat(8) {
            SkeletonCard()
        }
        Spacer(modifier = Modifier.height(0.dp))
    }
}

@Composable
private fun OutdatedState(onReload: () -> Unit) {
    Column(modifier = Modifier.fillMaxSize()) {
        // weight(1f) gives the message all the height the button does not use, which centres the
        // message and keeps the button at the bottom.
        Box(
            modifier = Modifier.weight(1f),
            contentAlignment = Alignment.Center
        ) {
            SolvatecInformers.EmptyMessage(
                modifier = Modifier.fillMaxWidth(),
                icon = InformationIcon.EmptyMessage.NO_FIND,
                title = stringResource(id = R.string.sw_air_too_much_time),
                text = stringResource(id = R.string.sw_air_tickets_outdated)
            )
        }
        SolvatecButtons.Primary(
            modifier = Modifier.padding(16.dp),
            text = stringResource(id = R.string.sw_air_refresh_search),
            sizes = ButtonSizes.Primary.Large,
            onClick = onReload
        )
    }
}

@Composable
private fun NotFoundState(message: String) {
    // The title is always the same; only the body text changes, so the two not-found variants
    // differ by message alone.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        SolvatecInformers.EmptyMessage(
            modifier = Modifier.fillMaxWidth(),
            icon = InformationIcon.EmptyMessage.NO_FIND,
            title = stringResource(id = R.string.sw_air_nothing_found),
            text = message,
        )
    }
}

@Composable
private fun Sorting(
    sort: List<Checkable<SearchResultViewState.Content.Loaded.Sort>>,
    onValueClick: (AirSearchRequest.AirSort) -> Unit,
    onClose: () -> Unit,
) {
    // Dismissing the sheet by swipe or outside tap calls onClose, which sets the shared flag to
    // false and removes the sheet from composition.
    SolvatecBottomSheetDialogs.Modal(
        onDismissRequest = onClose,
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(20.dp)) {
            Text(
                text = stringResource(id = R.string.sw_air_trip_sort),
                style = DesignSystemTheme.typography.titleXS
            )
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                // Each sort option is drawn as a radio row, and the option's isChecked value marks
                // the current choice; this function does not check that exactly one option is
                // checked.
                sort.forEach {
                    SolvatecListItem.Radio(
                        title = it.value.text,
                        selected = it.isChecked,
                        onClick = { onValueClick(it.value.type); onClose() }
                    )
                }
            }
        }
    }
}

@Composable
private fun ContentPreview() {
    SolvatecTheme {
    }
}
