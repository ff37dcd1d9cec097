/*
 * Renders a searchable multi-select filter screen that is driven by a Store. SearchFilterUi
 * collects the store's view state and turns each user action into a SearchFilterExternalMsg
 * dispatch. SearchFilterMain lays out that state and reports every action through its callbacks.
 * It holds only the typed query, the focus requester and the scroll position itself. Items already
 * selected are listed checked above the unselected search results. Ticking or unticking one
 * reports the item together with its new checked flag, and a preview shows the preparing state.
 */
package com.solvatec.feature.trips.new_filter.searching_filter

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Devices
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.Item
import com.solvatec.feature.trips.common.ui.BottomControlPanel
import com.solvatec.feature.trips.common.ui.ErrorViewState
import com.solvatec.feature.trips.common.ui.EmptyState
import com.solvatec.feature.trips.common.ui.PreparingStateList
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterExternalMsg
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterViewState
import com.solvatec.feature.trips.new_filter.searching_filter.store.SearchFilterViewState.SearchingContent

import io.github.quarito.keemun.core.store.Store

import kotlinx.collections.immutable.persistentListOf

import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.components.selection.SolvatecSelection
import stg.design.components.extensions.plus
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Each callback is remembered with store as its key, so the lambdas keep the same identity across
 * recompositions and are rebuilt only when a different store is passed in.
 */
@Composable
public fun SearchFilterUi(store: Store<SearchFilterViewState, SearchFilterExternalMsg>) {
    // collectAsState subscribes to store.state, so every new view state the store emits recomposes
    // SearchFilterMain with that value.
    val state = store.state.collectAsState()

    SearchFilterMain(
        state = state.value,
        onClose = remember(store) { { store.dispatch(SearchFilterExternalMsg.Close) } },
        onReload = remember(store) { { store.dispatch(SearchFilterExternalMsg.Reload) } },
        onCheckItem = remember(store) { { checked: Boolean, item: Item -> store.dispatch(SearchFilterExternalMsg.ItemSelected(item, checked)) } },
        onSave = remember(store) { { store.dispatch(SearchFilterExternalMsg.Save) } },
        onChangeQuery = remember(store) { { value: String -> store.dispatch(SearchFilterExternalMsg.ChangedQuery(value)) } },
        onClear = remember(store) { { store.dispatch(SearchFilterExternalMsg.Clear) } },
    )
}

/**
 * Only renders the given state; selection, saving, closing and query changes are never applied
 * here and leave solely through the callbacks.
 */
@Composable
fun SearchFilterMain(
    state: SearchFilterViewState,
    onClose: () -> Unit,
    onReload: () -> Unit,
    onCheckItem: (checked: Boolean, item: Item) -> Unit,
    onSave: () -> Unit,
    onChangeQuery: (value: String) -> Unit,
    onClear: () -> Unit,
) {
    // The requester is attached to the search input below, and the launched effect at the end uses
    // it to move focus there.
    val requester = remember { FocusRequester() }
    // The query text lives here rather than in the view state, so the field shows keystrokes at
    // once; it starts empty and is never overwritten by state updates, including after onClear.
    var search by remember { mutableStateOf("") }
    val scrollState = rememberScrollState()
    DesignSystemScaffold(
        modifier = Modifier.fillMaxSize(),
        backgroundColor = DesignSystemTheme.colors.surface.white,
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = state.title,
                actions = {
                    if (state.selectedItems.isNotEmpty()) {
                        // The clear action appears only while at least one item is selected;
                        // tapping it calls onClear and leaves the local query text as it is.
                        Text(
                            text = stringResource(R.string.sw_trips_filters_clear),
                            color = DesignSystemTheme.colors.text.primary,
                            style = DesignSystemTheme.typography.paragraphL,
                            modifier = Modifier.clickable(onClick = onClear)
                        )
                    }
                },
                onClick = onClose,
            )
        },
        bottomBar = {
            if (state.canSave) {
                // The choose button is composed only while state.canSave is true, so onSave cannot
                // be triggered otherwise.
                BottomControlPanel(
                    text = stringResource(R.string.sw_trips_filter_choose),
                    onClick = onSave,
                )
            }
        },
    ) { paddings ->
        Column(modifier = Modifier.fillMaxSize().padding(PaddingValues(16.dp) + paddings)) {
            // Typing and the field's own clear button both update the local query first and then
            // forward the same string, so clearing sends onChangeQuery an empty string.
            SolvatecSearch.SearchInput(
                query = search,
                placeholder = state.searchPlaceHolder,
                modifier = Modifier.padding(bottom = 24.dp).focusRequester(requester),
                onChangeQuery = { value ->
                    search = value
                    onChangeQuery(search)
                },
                onClear = {
                    search = ""
                    onChangeQuery(search)
                },
            )

            // The prompt line above the list is shown only when the state asks for it.
            if (state.showInitialSearchString) {
                Text(
                    text = stringResource(R.string.sw_trips_filter_you_want_to_choose),
                    color = DesignSystemTheme.colors.text.highestContrast,
                    style = DesignSystemTheme.typography.subtitleL,
                    modifier = Modifier.padding(bottom = 8.dp),
                )
            }

            // weight(1f) gives this column the height left under the search field and prompt, and
            // verticalScroll lets a long list scroll inside it.
            Column(modifier = Modifier.weight(1f).verticalScroll(scrollState)) {
                when (val content = state.searchingContent) {

                    is SearchingContent.Failure -> {
                        ErrorViewState(
                            failure = content.failure,
                            onReload = onReload,
                            modifier = Modifier.weight(1f)
                        )
                    }
                    is SearchingContent.Loaded -> {

                        // Selected items come first and are always drawn checked. Tapping one
                        // reports false, e.g. onCheckItem(false, item) to deselect it, and each
                        // click lambda is remembered per item and callback.
                        state.selectedItems.forEach { item ->
                            SolvatecSelection.Checkbox(
                                text = item.name,
                                checked = true,
                                modifier = Modifier.fillMaxWidth(),
                                onClick = remember(onCheckItem, item) { {onCheckItem(false, item)} }
                            )
                        }

                        // Search results are drawn unchecked, and tapping one reports
                        // onCheckItem(true, item) so the store can move it into the selected list.
                        content.items.forEach { item ->
                            SolvatecSelection.Checkbox(
                                text = item.name,
                                checked = false,
                                modifier = Modifier.fillMaxWidth(),
                                onClick = remember(onCheckItem, item) { {onCheckItem(true, item)} }
                            )
                        }
                    }
                    // While results are being prepared, a placeholder list fills the remaining
                    // space instead of checkboxes.
                    SearchingContent.Preparing -> {
                        PreparingStateList(modifier = Modifier.fillMaxSize().weight(1f))
                    }

                    is SearchingContent.Empty -> {
                        // The empty case shows the message carried by the content itself, so its
                        // wording is decided by the store.
                        EmptyState(
                            message = content.message,
                            modifier = Modifier.fillMaxWidth().weight(1f),
                        )
                    }
                }
            }
        }
        // Focus the search field once the screen is shown
        LaunchedEffect(Unit) {
            // Keyed on Unit, this runs once each time the scaffold content enters composition,
            // after the search input has been composed with the requester attached.
            requester.requestFocus()
        }
    }
}

@Composable
@Preview(device = Devices.NEXUS_5)
private fun SearchFilterPreview() {
    SolvatecTheme {
        // Uses the preparing content with canSave true and no selected items, so the preview shows
        // the placeholder list and choose button but no clear action.
        SearchFilterMain(
            state = SearchFilterViewState(
                title = "",
                selectedItems = persistentListOf(),
                searchingContent = SearchingContent.Preparing,
                canSave = true,
                searchPlaceHolder = "Поиск",
                showInitialSearchString = true,
            ),
            onClose = {},
            onReload = {},
            onCheckItem = { _, _ -> },
            onSave = {},
            onChangeQuery = {},
            onClear = {},
        )
    }
}
