/*
 * Renders a citizenship search screen driven by a Store. The public entry point collects the
 * store's view state and turns each user action into a CitizenshipSearchExternalMsg that it
 * dispatches back to the same store. Main keeps the search field's text in local state and focuses
 * the field once on entry. It then picks one of three bodies from the state's content: a result
 * list, an error with a retry button, or a loader. The three previews at the end feed fixed states
 * into Main with empty callbacks so each body can be inspected without a store.
 */
package com.solvatec.feature.employees.citizenship.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.network.common.dto.Citizenship
import com.solvatec.core.presentation.R as RCore
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchExternalMsg
import com.solvatec.feature.employees.citizenship.store.CitizenshipSearchViewState
import com.solvatec.feature.employees.citizenship.store.Content

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.pull_to_refreshes.SolvatecPullToRefreshes
import stg.design.components.components.pull_to_refreshes.rememberPullToRefreshState
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold

@Composable
fun CitizenshipSearchUi(
    store: Store<CitizenshipSearchViewState, CitizenshipSearchExternalMsg>
) {
    // collectAsState recomposes the screen each time the store emits a new view state, so
    // everything below reads a current snapshot.
    val state by store.state.collectAsState()

    // Retry and pull-to-refresh both send OnRefresh and differ only in the flag: false for the
    // retry button, true for the pull gesture, which matches the refreshing indicator the pull
    // state reads from state.refreshing.
    Main(
        state = state,
        onChangeQuery = { query -> store.dispatch(CitizenshipSearchExternalMsg.SearchQueryChanged(query)) },
        onItemClick = { item -> store.dispatch(CitizenshipSearchExternalMsg.OnCitizenshipClicked(item)) },
        onRetry = { store.dispatch(CitizenshipSearchExternalMsg.OnRefresh(false)) },
        onRefresh = { store.dispatch(CitizenshipSearchExternalMsg.OnRefresh(true)) },
        onBack = { store.dispatch(CitizenshipSearchExternalMsg.OnBack) }
    )
}

@Composable
private fun Main(
    state: CitizenshipSearchViewState,
    onChangeQuery: (String) -> Unit,
    onItemClick: (item: Citizenship) -> Unit,
    onRetry: () -> Unit,
    onRefresh: () -> Unit,
    onBack: () -> Unit
) {
    // remember has no keys, so state.query is read only on first composition. Later query values
    // from the store do not overwrite the field, which means the typed text is owned here and only
    // echoed to the store through onChangeQuery.
    val query = remember {
        mutableStateOf(state.query)
    }

    DesignSystemScaffold(
        topBar = {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The requester is remembered so the instance attached to the field below is the
                // same one the effect asks for focus.
                val requester = remember { FocusRequester() }
                SolvatecTopBars.TopNavigationLeft(null, onClick = onBack)
                // Editing and clearing both update the local text first and then notify the store.
                // Clearing is reported as an ordinary query change to an empty string, not as a
                // separate message.
                SolvatecSearch.SearchInput(
                    query = query.value,
                    onChangeQuery = {
                        query.value = it
                        onChangeQuery(it)
                    },
                    onClear = {
                        query.value = ""
                        onChangeQuery("")
                    },
                    placeholder = stringResource(R.string.sw_employees_country_or_republic),
                    modifier = Modifier
                        .focusRequester(requester)
                        .padding(horizontal = 16.dp)
                )
                // Keyed on Unit, the effect requests focus once when the top bar enters
                // composition, not on every recomposition. It runs after composition, when the
                // focusRequester modifier is already attached.
                LaunchedEffect(Unit) {
                    requester.requestFocus()
                }
            }
        },
        content = { paddingValues ->
            SolvatecPullToRefreshes.Primary(
                state = rememberPullToRefreshState(state.refreshing),
                onRefresh = onRefresh,
                content = {
                    val focusManager = LocalFocusManager.current
                    Box(
                        contentAlignment = Alignment.TopStart,
                        modifier = Modifier
                            .padding(paddingValues)
                            .fillMaxSize()
                            .pointerInput(Unit) {
                                // A tap anywhere in the content area drops focus from the search
                                // field. Taps on list rows are still delivered to the rows
                                // themselves.
                                detectTapGestures(onTap = { focusManager.clearFocus() })
                            }
                    ) {
                        // The loaded branch receives state.query from the store rather than the
                        // local field text. Empty-result checks and highlighting therefore follow
                        // the last query the store holds.
                        when (val content = state.content) {
                            is Content.Loaded -> ContentLoaded(
                                query = state.query,
                                loaded = content,
                                onItemClick = onItemClick
                            )

                            is Content.Failure -> ContentFailure(
                                failure = content,
                                onRetry = onRetry
                            )

                            is Content.Loading -> ContentLoading()
                        }
                    }
                }
            )
        }
    )
}

@Composable
private fun ContentLoaded(
    query: String,
    loaded: Content.Loaded,
    onItemClick: (item: Citizenship) -> Unit,
) {
    with(loaded) {
        // The "nothing found" message needs both a non-empty query and an empty list. For example,
        // "РФ" with no matches shows the message, while "" with an empty list shows a blank area.
        // CitizenshipList is still composed afterwards in the same Box and simply has no rows.
        if (query.isNotEmpty() && citizenshipList.isEmpty()) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState()),
                contentAlignment = Alignment.Center
            ) {
                SolvatecInformers.EmptyMessage(
                    icon = InformationIcon.EmptyMessage.NO_FIND,
                    title = stringResource(RCore.string.nothing_found),
                    text = stringResource(RCore.string.check_spelling),
                )
            }
        }

        CitizenshipList(
            query = query,
            citizenshipList = citizenshipList,
            onItemClick = onItemClick
        )
    }
}

@Composable
private fun ContentFailure(
    failure: Content.Failure,
    onRetry: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start
    ) {
        // Title and description are taken directly from the failure value, so the store decides
        // the error wording.
        SolvatecInformers.EmptyMessage(
            icon = InformationIcon.EmptyMessage.ALERT,
            title = failure.title,
            text = failure.description,
        )
        Spacer(32.dp)
        // The button calls onRetry, which dispatches OnRefresh(false) from the entry point.
        SolvatecButtons.Primary(
            text = stringResource(RCore.string.retry),
            sizes = ButtonSizes.Primary.Large,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            onClick = onRetry
        )
    }
}

@Composable
private fun BoxScope.ContentLoading() {
    SolvatecLoaderes.Dots(
        modifier = Modifier
            .align(Alignment.Center)
    )
}

@Composable
private fun CitizenshipList(
    query: String,
    citizenshipList: List<Citizenship>,
    onItemClick: (item: Citizenship) -> Unit,
) {
    // The 24dp top padding sets the first row apart from the search field, and fillMaxSize lets
    // the list occupy the area inside the pull-to-refresh container.
    LazyColumn(
        modifier = Modifier
            .fillMaxSize()
            .padding(top = 24.dp, bottom = 16.dp)
    ) {
        // Each row shows the item's name and gets the current query as the highlight, so matching
        // text can be marked. Clicking a row passes that exact Citizenship to onItemClick, which
        // dispatches OnCitizenshipClicked.
        items(citizenshipList) { item ->
            SolvatecSearch.SearchItem(
                title = item.name,
                null,
                subtitleHighlight = query,
                onClick = { onItemClick(item) }
            )
        }
    }
}

@Composable
@Preview(showBackground = true)
private fun MainLoadingPreview() {
    SolvatecTheme {
        // Starts from the initial state and swaps in Loading, so only the centered loader shows
        // under the prefilled query.
        Main(
            state = CitizenshipSearchViewState.initial().copy(
                query = "РФ",
                content = Content.Loading
            ),
            onChangeQuery = {},
            onItemClick = {},
            onRetry = {},
            onBack = {},
            onRefresh = {}
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun MainLoadedPreview() {
    SolvatecTheme {
        // A single loaded item with query "РФ" shows one row with the query passed as its
        // highlight.
        Main(
            state = CitizenshipSearchViewState.initial().copy(
                query = "РФ",
                content = Content.Loaded(
                    citizenshipList = listOf(
                        Citizenship(
                            name = "Россия",
                            code3 = "RUS",
                            code = "RU",
                        )
                    )
                )
            ),
            onChangeQuery = {},
            onItemClick = {},
            onRetry = {},
            onBack = {},
            onRefresh = {}
        )
    }
}

@Composable
@Preview(showBackground = true)
private fun MainNotFoundPreview() {
    SolvatecTheme {
        // A non-empty query with an empty list satisfies both conditions in ContentLoaded, so this
        // preview shows the "nothing found" message.
        Main(
            state = CitizenshipSearchViewState.initial().copy(
                query = "РФ",
                content = Content.Loaded(citizenshipList = emptyList())
            ),
            onChangeQuery = {},
            onItemClick = {},
            onRetry = {},
            onBack = {},
            onRefresh = {}
        )
    }
}
