/*
 * Renders a tag picker screen driven by a keemun Store: the store's view state is observed and
 * each user action is sent back as a TagSelectExternalMsg. The state is routed into one of three
 * screens: a loading placeholder, an error view with refresh, or the selectable tag list. The list
 * screen has an optional search field, an "add value" row, checkbox rows for the tags, a reset
 * action while any tag is checked, and a bottom select button. The screen holds no selection state
 * of its own; checked flags, button enablement and search visibility all come from the Success
 * state.
 */
package com.solvatec.feature.trips.analytic.select.tag.tag_select.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp

import com.solvatec.core.presentation.ErrorState
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectExternalMsg
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectViewState
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectViewState.Failure
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectViewState.Loading
import com.solvatec.feature.trips.analytic.select.tag.tag_select.store.TagSelectViewState.Success
import com.solvatec.feature.trips.common.ui.PreparingState

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.search.SolvatecSearch
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.isChecked

/**
 * Entry point for the screen; every callback is a thin wrapper that dispatches one message, so all
 * behaviour changes happen in the store and come back through its state.
 */
@Composable
fun TagSelectUi(store: Store<TagSelectViewState, TagSelectExternalMsg>) {
    // collectAsState recomposes this function on each new state the store emits, and Main
    // re-selects the screen branch from it.
    val state by store.state.collectAsState()
    Main(
        state = state,
        onBackClick = { store.dispatch(TagSelectExternalMsg.Close) },
        onSelectTag = { store.dispatch(TagSelectExternalMsg.SelectTag(id = it)) },
        onSaveClick = { store.dispatch(TagSelectExternalMsg.Save) },
        onAddClick = { store.dispatch(TagSelectExternalMsg.AddTag) },
        onReset = { store.dispatch(TagSelectExternalMsg.Reset) },
        onRefresh = { store.dispatch(TagSelectExternalMsg.Refresh) },
        onChangeQuery = { store.dispatch(TagSelectExternalMsg.ChangedQuery(query = it)) }
    )
}

/**
 * Chooses the screen from the sealed state; onRefresh is only used by the Failure branch and
 * onChangeQuery only by Success.
 */
@Composable
internal fun Main(
    state: TagSelectViewState,
    onBackClick: () -> Unit,
    onSelectTag: (id: Long) -> Unit,
    onSaveClick: () -> Unit,
    onAddClick: () -> Unit,
    onReset: () -> Unit,
    onRefresh: () -> Unit,
    onChangeQuery: (query: String) -> Unit
) {
    when (state) {
        is Success -> MainSelectContent(
            state = state,
            onChangeQuery = onChangeQuery,
            onBackClick = onBackClick,
            onSelectTag = onSelectTag,
            onSaveClick = onSaveClick,
            onAddClick = onAddClick,
            onReset = onReset
        )

        is Loading -> PreparingState()
        is Failure -> ErrorState(
            error = state.error,
            onUpdateState = onRefresh
        )
    }
}

/**
 * Lays out the Success state: a header column, a weighted scrolling tag list, and a pinned footer
 * button, with an empty-result message added when there are no tags.
 */
@Composable
private fun MainSelectContent(
    state: Success,
    onChangeQuery: (query: String) -> Unit,
    onBackClick: () -> Unit,
    onSelectTag: (id: Long) -> Unit,
    onSaveClick: () -> Unit,
    onAddClick: () -> Unit,
    onReset: () -> Unit
) {
    // The query is kept locally so the input shows typed text immediately; because remember has no
    // key, it is seeded from state.query only on first composition and later store query values do
    // not overwrite it.
    val searchQuery = remember { mutableStateOf(state.query) }
    SolvatecTheme {
        DesignSystemScaffold(
            topBar = {
                SolvatecTopBars.TopNavigationLeft(
                    title = stringResource(R.string.sw_trips_tags_title),
                    actions = {
                        if (state.tags.any { it.isChecked }) {
                            // The reset action appears only while at least one tag is checked,
                            // e.g. one checked tag out of five shows it and zero checked hides it.
                            Text(
                                modifier = Modifier.clickable(onClick = onReset),
                                text = stringResource(R.string.sw_trips_reset),
                                color = DesignSystemTheme.colors.text.primary,
                                style = DesignSystemTheme.typography.paragraphL
                            )
                        }
                    },
                    onClick = onBackClick
                )
            },
            content = { innerPaddings ->
                Column(Modifier.padding(innerPaddings).fillMaxSize()) {
                    Column(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            top = 16.dp,
                            end = 16.dp,
                            bottom = 8.dp
                        ),
                        verticalArrangement = Arrangement.spacedBy(8.dp)
                    ) {
                        // Search is optional per state; when hidden, the query keeps whatever
                        // value it last had.
                        if (state.isVisibleSearch) {
                            // Both handlers update the store and the local copy together; clearing
                            // sends an empty query so the store and the field stay in step.
                            SolvatecSearch.SearchInput(
                                query = searchQuery.value,
                                placeholder = stringResource(R.string.sw_trips_search),
                                onChangeQuery = {
                                    onChangeQuery(it)
                                    searchQuery.value = it
                                },
                                onClear = {
                                    onChangeQuery("")
                                    searchQuery.value = ""
                                }
                            )
                        }
                        // The whole row is clickable and only dispatches AddTag; any navigation
                        // for adding a value is left to the store.
                        SolvatecListItem.Icon(
                            modifier = Modifier.fillMaxWidth().clickable(onClick = onAddClick),
                            title = stringResource(R.string.sw_trips_add_value_text),
                            startIcon = painterResource(id = stg.design.components.R.drawable.add),
                            endIcon = painterResource(id = stg.design.components.R.drawable.right),
                        )
                    }
                    // weight(1f) gives the list all height left after the header and footer, which
                    // keeps the select button pinned to the bottom however many tags there are.
                    LazyColumn(modifier = Modifier.weight(1f).padding(horizontal = 16.dp)) {
                        // Tag ids are used as lazy-list keys, so they must be unique within
                        // state.tags; Compose rejects duplicate keys. A row click only reports the
                        // id, and the checkbox shows whatever isChecked the next state carries.
                        items(state.tags, key = { it.value.id }) { tag ->
                            SolvatecListItem.Checkbox(
                                title = tag.value.name,
                                onClick = { onSelectTag(tag.value.id) },
                                isChecked = tag.isChecked
                            )
                        }
                    }
                    Column {
                        SolvatecOthers.Divider()
                        // Enablement is decided entirely by the store through selectButtonEnable,
                        // not by counting checked tags here.
                        SolvatecButtons.Primary(
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            text = stringResource(stg.design.components.R.string.select),
                            sizes = ButtonSizes.Primary.Large,
                            enabled = state.selectButtonEnable,
                            onClick = onSaveClick
                        )
                    }
                }
                if (state.tags.isEmpty()) {
                    // Emitted after the main column and filling the content area, so the
                    // empty-result message is centred over the list region whenever tags is empty,
                    // whether or not a search query is set.
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        SolvatecInformers.EmptyMessage(
                            icon = InformationIcon.EmptyMessage.NO_FIND,
                            text = stringResource(id = R.string.sw_trips_empty_search_text)
                        )
                    }
                }
            }
        )
    }
}

@Preview
@Composable
private fun TagSelectPreview() {
    SolvatecTheme { }
}
