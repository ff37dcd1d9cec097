/*
 * Renders the airport selection screen from a store's view state and turns user actions into store
 * messages. AirportSelection collects the store's state, wraps each dispatch in a lambda and
 * passes them to Main. Main picks an error view, a preparing indicator or Content, depending on
 * which state variant is current. Content keeps its own copy of the search query, seeded from the
 * loaded state, and reports every edit back through the query callback. It lists airports with
 * optional indented child routes, shows an empty state when nothing matches, and shows a loading
 * indicator while autocomplete is running.
 */
package today.solvatec.air_search.airport_selection.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.solvatec.feature.air_search_redesign.R
import io.github.quarito.keemun.core.store.Store
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.search.SolvatecSearch
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import today.solvatec.air_search.airport_selection.store.AirportSelectionExternalMsg
import today.solvatec.air_search.airport_selection.store.AirportSelectionViewState
import today.solvatec.air_search.airport_selection.store.AirportSelectionViewState.Loaded.Content.AutoComplete
import today.solvatec.air_search.airport_selection.store.AirportSelectionViewState.Loaded.Content.Empty
import today.solvatec.air_search.airport_selection.store.AirportSelectionViewState.Loaded.Content.History
import today.solvatec.air_search.common.entity.Place
import today.solvatec.air_search.common.ui.EmptyState
import today.solvatec.air_search.common.ui.ErrorViewState
import today.solvatec.air_search.common.ui.Loading
import today.solvatec.air_search.common.ui.PreparingState

@Composable
fun AirportSelection(store: Store<AirportSelectionViewState, AirportSelectionExternalMsg>) {
    val viewState by store.state.collectAsState()
    // Each callback is remembered with the store as key, so the same lambda instance survives
    // recompositions and lets children skip work; passing a different store instance creates new
    // lambdas bound to it.
    val onClose = remember(store) { { store.dispatch(AirportSelectionExternalMsg.Close) } }
    val onChangeQuery = remember(store) { { query: String -> store.dispatch(AirportSelectionExternalMsg.ChangeQuery(query)) } }
    val onPlaceSelected = remember(store) { { place: Place -> store.dispatch(AirportSelectionExternalMsg.Select(place)) } }
    val onReload = remember(store) { { store.dispatch(AirportSelectionExternalMsg.Reload) } }
    Main(viewState, onClose, onChangeQuery, onPlaceSelected, onReload)
}

@Composable
private fun Main(
    viewState: AirportSelectionViewState,
    onClose: () -> Unit,
    onChangeQuery: (String) -> Unit,
    onPlaceSelected: (Place) -> Unit,
    onReload: () -> Unit,
) {
    // The top bar is the same in every state, with an empty title and the close action, so the
    // user can leave even from the error or preparing views.
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = "",
                showDivider = false,
                onClick = onClose,
            )
        },
        content = {
            when (viewState) {
                is AirportSelectionViewState.Failure -> {
                    ErrorViewState(
                        error = viewState.error,
                        onReload = onReload,
                    )
                }

                is AirportSelectionViewState.Loaded -> {
                    Content(
                        viewState = viewState,
                        onChangeQuery = onChangeQuery,
                        onPlaceSelected = onPlaceSelected,
                    )
                }

                // Loading is matched by value rather than with is, since the branch compares
                // against a single state object.
                AirportSelectionViewState.Loading -> {
                    PreparingState()
                }
            }
        }
    )
}

@Composable
private fun Content(
    viewState: AirportSelectionViewState.Loaded,
    onChangeQuery: (String) -> Unit,
    onPlaceSelected: (Place) -> Unit,
) {
    // This is remembered without a key, so the field is seeded only when Content enters
    // composition; later query values from the store do not overwrite what the user is typing. A
    // switch to Failure or Loading and back recreates Content and seeds it again.
    val query = remember { mutableStateOf(viewState.query) }
    val focusManager = LocalFocusManager.current
    val focusRequester = remember { FocusRequester() }
    Column(
        modifier = Modifier
            .padding(DesignSystemTheme.spaces.space16)
            .pointerInput(Unit) {
                // A tap that reaches the column rather than a child clears focus, which takes
                // focus off the search field.
                detectTapGestures(onTap = { focusManager.clearFocus() })
            },
        verticalArrangement = Arrangement.spacedBy(DesignSystemTheme.spaces.space24),
        horizontalAlignment = Alignment.Start,
    ) {
        SolvatecSearch.SearchInput(
            query = query.value,
            placeholder = viewState.searchPlaceHolder,
            modifier = Modifier.focusRequester(focusRequester),
            onChangeQuery = remember(onChangeQuery) {
                {
                    // The store is told first and the local field is then updated, so the text
                    // shown follows the user's input directly instead of waiting for a new state
                    // from the store.
                    onChangeQuery(it)
                    query.value = it
                }
            },
            onClear = remember(onChangeQuery) {
                {
                    // Clearing empties the local field and then dispatches an empty query, keeping
                    // the store in step with the visible text.
                    query.value = ""
                    onChangeQuery("")
                }
            },
        )
        // Binding the content to a local value lets the AutoComplete/History branch smart-cast it
        // and read historyTitle, which the Empty case has no access to.
        when (val content = viewState.content) {
            Empty -> {
                EmptyState(
                    title = stringResource(R.string.sw_air_search_noting_found),
                    actionText = stringResource(R.string.sw_air_search_check_name),
                )
            }

            is AutoComplete, is History -> {
                Column(
                    modifier = Modifier.verticalScroll(rememberScrollState()),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    // The header is shown only when historyTitle is non-null; otherwise the list
                    // starts directly with the airports.
                    content.historyTitle?.let { historyTitle ->
                        Text(
                            modifier = Modifier.padding(bottom = DesignSystemTheme.spaces.space8),
                            text = historyTitle,
                            style = DesignSystemTheme.typography.subtitleL,
                        )
                    }
                    // Top-level airports pass an empty highlight, while their child routes
                    // highlight the current query in the subtitle.
                    viewState.content.airports.forEach { airport ->
                        SolvatecSearch.SearchItem(
                            title = airport.title,
                            subtitle = airport.subtitle,
                            subtitleHighlight = "",
                            titleIcon = airport.icon?.let { painterResource(it) },
                            onClick = remember(onPlaceSelected, airport) { { onPlaceSelected(airport.place) } },
                        )
                        // The indented column is built only for airports that have child routes,
                        // so airports without children add no empty layout node.
                        if (airport.childRoutes.isNotEmpty()) {
                            Column(
                                modifier = Modifier.padding(start = DesignSystemTheme.spaces.space32),
                                verticalArrangement = Arrangement.Top,
                                horizontalAlignment = Alignment.Start,
                            ) {
                                airport.childRoutes.forEach { childRoute ->
                                    SolvatecSearch.SearchItem(
                                        title = childRoute.title,
                                        subtitle = childRoute.subtitle,
                                        subtitleHighlight = query.value,
                                        titleIcon = childRoute.icon?.let { painterResource(it) },
                                        onClick = remember(onPlaceSelected, childRoute) { { onPlaceSelected(childRoute.place) } },
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        Loading(
            visible = viewState.isAutoCompleting,
        )
    }
    // With Unit as key this runs once each time Content enters composition and focuses the search
    // input, so the user can start typing right away.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }
}
