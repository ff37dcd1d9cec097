/*
 * Shows a searchable airline list driven by a Store. AirlineSearchUi reads the store's state and
 * turns query edits, row taps and back presses into dispatched messages. Main keeps its own copy
 * of the query text so the search field updates at once, and it also forwards each edit to the
 * store. TopBar stacks the back navigation above the search input.
 */
package com.solvatec.feature.employees.airline_search.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState

import com.solvatec.core.network.specs.enums.responses.BonusDto
import com.solvatec.feature.employees.R
import com.solvatec.feature.employees.airline_search.store.AirlineSearchExternalMsg
import com.solvatec.feature.employees.airline_search.store.AirlineSearchViewState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.extensions.Spacer
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold

@Composable
fun AirlineSearchUi(
    store: Store<AirlineSearchViewState, AirlineSearchExternalMsg>,
) {
    // collectAsState recomposes this screen each time the store emits a new view state, so the
    // airline list always reflects the latest store value.
    val state by store.state.collectAsState()
    Main(
        state = state,
        onQueryChange = { store.dispatch(AirlineSearchExternalMsg.OnQueryChanged(it)) },
        onSelect = { store.dispatch(AirlineSearchExternalMsg.OnSelect(it)) },
        onBack = { store.dispatch(AirlineSearchExternalMsg.OnBack) },
    )
}

@Composable
internal fun Main(
    state: AirlineSearchViewState,
    onQueryChange: (String) -> Unit,
    onSelect: (BonusDto) -> Unit,
    onBack: () -> Unit,
) {
    // remember has no key, so state.query only seeds the field on first composition. Later changes
    // to state.query do not overwrite what the user typed. Each edit updates this local value
    // first and is then dispatched.
    var query by remember { mutableStateOf(state.query) }
    DesignSystemScaffold(
        topBar = {
            TopBar(
                query = query,
                onQueryChange = {
                    query = it
                    onQueryChange(it)
                },
                onBack = onBack,
            )
        },
    ) { paddingValues ->
        val focusManager = LocalFocusManager.current
        // Tapping empty space in the content area clears focus from the search field.
        Box(
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
                .pointerInput(Unit) {
                    detectTapGestures(
                        onTap = { focusManager.clearFocus() },
                    )
                }
                .padding(bottom = 16.dp),
            contentAlignment = Alignment.TopStart,
        ) {
            LazyColumn(
                contentPadding = PaddingValues(top = 24.dp),
            ) {
                // Each row gets the local query rather than state.query, so rows see the text as
                // typed even before the store emits. The second argument is passed as null.
                items(state.airlines) { airline ->
                    SolvatecSearch.SearchItem(
                        airline.name,
                        null,
                        query,
                        onClick = { onSelect(airline) },
                    )
                }
            }
        }
    }
}

@Composable
private fun TopBar(
    query: String,
    onQueryChange: (String) -> Unit,
    onBack: () -> Unit,
) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        SolvatecTopBars.TopNavigationLeft(
            title = null,
            onClick = onBack,
        )
        // Adds a fixed 10.dp gap between the navigation bar and the search input.
        Spacer(10.dp)
        SolvatecSearch.SearchInput(
            query = query,
            onChangeQuery = onQueryChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            onClear = { onQueryChange("") },
            placeholder = stringResource(R.string.sw_employees_avia_search_placeholder),
        )
    }
}

/**
 * With an empty query and no airlines, the preview shows the top bar over an empty list.
 */
@Preview
@Composable
private fun MainPreview() {
    SolvatecTheme {
        Main(
            state = AirlineSearchViewState(
                query = "",
                airlines = emptyList(),
            ),
            onQueryChange = {},
            onSelect = {},
            onBack = {},
        )
    }
}
