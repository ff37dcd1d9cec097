/*
 * Renders a searchable checkbox filter screen backed by a Store. AutocompleteUi collects the
 * store's view state and turns each user action into an AutocompleteExternalMsg sent back to the
 * store. SearchFilterMain lays out a scaffold with a top bar holding the title, an optional reset
 * action and close, then a search field, a content area that switches on the searching state, and
 * a bottom save panel. The typed query is kept in local state and copied to the store on every
 * change, while results, checked flags and button availability all come from the store.
 */
package today.solvatec.air_search.filter.autocomlete.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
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

import io.github.quarito.keemun.core.store.Store

import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.search.SolvatecSearch
import stg.design.components.components.selection.SolvatecSelection
import stg.design.components.extensions.plus
import stg.design.sw.theme.SolvatecTheme
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme
import stg.presentation.business.isChecked

import today.solvatec.air_search.common.entity.Item
import today.solvatec.air_search.common.ui.BottomControlPanel
import today.solvatec.air_search.common.ui.EmptyState
import today.solvatec.air_search.common.ui.PreparingState
import today.solvatec.air_search.filter.autocomlete.store.AutocompleteExternalMsg
import today.solvatec.air_search.filter.autocomlete.store.AutocompleteViewState

import com.solvatec.feature.air_search_redesign.R

@Composable
fun AutocompleteUi(store: Store<AutocompleteViewState, AutocompleteExternalMsg>) {
    // Collecting as Compose state means each new value emitted by store.state recomposes the whole
    // screen.
    val viewState by store.state.collectAsState()

    // Every callback only dispatches a message and changes nothing itself, so what the screen
    // shows next is decided entirely by the store's reply state.
    SearchFilterMain(
        state = viewState,
        onClose = {
            store.dispatch(AutocompleteExternalMsg.Close)
        },
        onCheckItem = {
            store.dispatch(AutocompleteExternalMsg.ItemChecked(it))
        },
        onSave = {
            store.dispatch(AutocompleteExternalMsg.Apply)
        },
        onChangeQuery = {
            store.dispatch(AutocompleteExternalMsg.QuerySelected(it))
        },
        onClear = {
            store.dispatch(AutocompleteExternalMsg.Reset)
        },
    )
}

@Composable
private fun SearchFilterMain(
    state: AutocompleteViewState,
    onClose: () -> Unit,
    onCheckItem: (Item) -> Unit,
    onSave: () -> Unit,
    onChangeQuery: (String) -> Unit,
    onClear: () -> Unit,
) {
    val focusManager = LocalFocusManager.current
    // The query text lives only as long as this composition and starts empty; it is not read back
    // from the view state.
    var search by remember {
        mutableStateOf("")
    }

    DesignSystemScaffold(
        modifier = Modifier
            .fillMaxSize()
            .pointerInput(Unit) {
                // A tap on the scaffold that no child consumes clears focus, so the search field
                // loses focus when the user taps outside it.
                detectTapGestures(onTap = { focusManager.clearFocus() })
            },
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = state.title,
                actions = {
                    if (state.canReset) {
                        // The reset action is shown only while state.canReset is true, and tapping
                        // it dispatches Reset through onClear.
                        Text(
                            text = stringResource(R.string.sw_air_reset),
                            modifier = Modifier
                                .clickable(onClick = onClear),
                            color = DesignSystemTheme.colors.text.primary,
                            style = DesignSystemTheme.typography.paragraphL
                        )
                    }
                },
                onClick = onClose,
            )
        },
        bottomBar = {
            BottomControlPanel(state.canSave, onSave)
        },
        backgroundColor = DesignSystemTheme.colors.surface.white,
        content = {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(PaddingValues(16.dp) + it),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The local text and the store are updated in the same callback, so the field
                // shows typed characters at once; clearing sends an empty query rather than a
                // separate message.
                SolvatecSearch.SearchInput(
                    query = search,
                    modifier = Modifier.padding(bottom = 24.dp),
                    placeholder = state.searchPlaceHolder,
                    onChangeQuery = {
                        search = it
                        onChangeQuery(it)
                    },
                    onClear = {
                        search = ""
                        onChangeQuery("")
                    })
                // Weight 1f gives this box all height left under the search field, so the list
                // scrolls inside it instead of pushing the bottom bar away.
                Box(
                    modifier = Modifier.weight(1f),
                    contentAlignment = Alignment.TopStart
                ) {
                    when (val searchingContent = state.searchingContent) {
                        // Empty shows the nothing-found message with a hint to change the search.
                        AutocompleteViewState.SearchingContent.Empty -> {
                            EmptyState(
                                stringResource(R.string.sw_air_nothing_found),
                                stringResource(R.string.sw_air_try_change_search_params)
                            )
                        }

                        is AutocompleteViewState.SearchingContent.Loaded -> {
                            Loaded(searchingContent, onCheckItem)
                        }

                        // Loading shows the preparing placeholder until the store emits results.
                        AutocompleteViewState.SearchingContent.Loading -> {
                            PreparingState()
                        }
                    }
                }
            }
        })
}

@Composable
private fun Loaded(
    loaded: AutocompleteViewState.SearchingContent.Loaded,
    onCheckItem: (Item) -> Unit
) {
    // Items are spaced 4dp apart.
    LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
        // Items are keyed by value.id, so ids must be unique within the list because LazyColumn
        // rejects duplicate keys; both the row and the checkbox report item.value, and the tick
        // only changes once the store emits a new isChecked.
        items(loaded.items, key = { it.value.id }) { item ->
            SolvatecSelection.Checkbox(
                text = item.value.name,
                modifier = Modifier
                    .fillMaxSize()
                    .clickable(onClick = { onCheckItem(item.value) }),
                checked = item.isChecked,
                onClick = { onCheckItem(item.value) })
        }
    }
}

/**
 * IDE preview entry composed inside SolvatecTheme, with no store attached.
 */
@Preview
@Composable
private fun SearchFilterPreview() {
    SolvatecTheme {
    }
}
