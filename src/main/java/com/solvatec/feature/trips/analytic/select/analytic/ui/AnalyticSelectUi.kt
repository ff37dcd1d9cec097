/*
 * Renders a screen for picking one analytic value from a list, driven by a Store's view state.
 * AnalyticSelectUi collects the state and picks a screen for Content, Preparing or Failure. It
 * turns each user action into one AnalyticSelectExternalMsg dispatched to the store, so the
 * composables hold no selection logic. Main adds the top bar and its reset action.
 * MainSelectContent lays out search, an add row, the radio list, an empty message, a save button
 * and a saving overlay. Search text is also kept locally and sent to the store on every change.
 */
package com.solvatec.feature.trips.analytic.select.analytic.ui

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
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import com.solvatec.core.presentation.ErrorState
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectExternalMsg
import com.solvatec.feature.trips.analytic.select.analytic.store.AnalyticSelectViewState
import com.solvatec.feature.trips.common.ui.Loading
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

@Composable
internal fun AnalyticSelectUi(store: Store<AnalyticSelectViewState, AnalyticSelectExternalMsg>) {
    // collectAsState recomposes on every new state. viewState is a delegated property, so the when
    // branches can't smart-cast it, which is why Content and Failure are cast explicitly.
    val viewState by store.state.collectAsState()
    when (viewState) {
        is AnalyticSelectViewState.Content -> Main(
            content = viewState as AnalyticSelectViewState.Content,
            onBackClick = { store.dispatch(AnalyticSelectExternalMsg.CloseSelect) },
            onReset = { store.dispatch(AnalyticSelectExternalMsg.OnResetValue) },
            onAddClick = { store.dispatch(AnalyticSelectExternalMsg.OpenNewValue) },
            onSelectValue = { value -> store.dispatch(AnalyticSelectExternalMsg.OnSelectValue(value)) },
            onSaveClick = { store.dispatch(AnalyticSelectExternalMsg.OnSaveValue) },
            onSearch = { text -> store.dispatch(AnalyticSelectExternalMsg.ChangedQuery(text)) }
        )

        // Preparing is matched by equality, not with is, so it is a single object. In the Failure
        // branch, ErrorState's retry dispatches Refresh.
        AnalyticSelectViewState.Preparing -> PreparingState()
        is AnalyticSelectViewState.Failure -> ErrorState(
            error = (viewState as AnalyticSelectViewState.Failure).error,
            onUpdateState = { store.dispatch(AnalyticSelectExternalMsg.Refresh) },
        )
    }
}

/**
 * Gets only the Content state plus plain callbacks, with no store reference, so it can be composed
 * with fake callbacks.
 */
@Composable
fun Main(
    content: AnalyticSelectViewState.Content,
    onBackClick: () -> Unit,
    onReset: () -> Unit,
    onAddClick: () -> Unit,
    onSelectValue: (Long) -> Unit,
    onSaveClick: () -> Unit,
    onSearch: (String) -> Unit
) {
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = content.title,
                onClick = onBackClick,
                actions = {
                    if (content.canReset) {
                        // The reset action is plain clickable text rather than an icon button, and
                        // it appears only while content.canReset is true.
                        Text(
                            text = stringResource(id = com.solvatec.feature.trips.R.string.sw_trips_reset),
                            modifier = Modifier.clickable(onClick = onReset),
                            color = DesignSystemTheme.colors.text.primary,
                            style = DesignSystemTheme.typography.paragraphL,
                        )
                    }
                }
            )
        },
        content = { innerPaddings ->
            Box(modifier = Modifier.padding(innerPaddings)) {
                // innerPaddings from the scaffold is applied by the surrounding Box, so the list
                // starts below the top bar.
                MainSelectContent(
                    content = content,
                    onSelectValue = onSelectValue,
                    onAddClick = onAddClick,
                    onSaveClick = onSaveClick,
                    onSearch = onSearch
                )
            }
        }
    )
}

@Composable
private fun MainSelectContent(
    content: AnalyticSelectViewState.Content,
    onSelectValue: (Long) -> Unit,
    onAddClick: () -> Unit,
    onSaveClick: () -> Unit,
    onSearch: (String) -> Unit
) {
    // The query lives only in this composition and is never read back from content. If the screen
    // leaves composition, for example through Preparing or Failure and back to Content, the field
    // shows empty again while the store may still hold the old query.
    var query by remember { mutableStateOf("") }

    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.Start
    ) {
        // The padded header is emitted only when search or adding is enabled, so with both off no
        // empty 16/8 dp padding block appears.
        if (content.isVisibleSearch || content.isEditable) {
            Column(
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = 16.dp,
                    top = 16.dp,
                    bottom = 8.dp
                ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                if (content.isVisibleSearch) {
                    // Both callbacks update the local field first and then send the same text. For
                    // example, clearing after typing "ab" sets query to "" and dispatches
                    // ChangedQuery("").
                    SolvatecSearch.SearchInput(
                        query = query,
                        placeholder = stringResource(id = com.solvatec.feature.trips.R.string.sw_trips_search),
                        onChangeQuery = {
                            query = it
                            onSearch(query)
                        },
                        onClear = {
                            query = ""
                            onSearch(query)
                        }
                    )
                }
                if (content.isEditable) {
                    // The whole row and both of its icons all call onAddClick, so a tap anywhere
                    // on the row opens the new-value flow.
                    SolvatecListItem.Icon(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clickable(onClick = onAddClick),
                        title = stringResource(id = com.solvatec.feature.trips.R.string.sw_trips_add_value_text),
                        startIcon = painterResource(id = stg.design.components.R.drawable.add),
                        endIcon = painterResource(id = stg.design.components.R.drawable.right),
                        onStartIconClick = onAddClick,
                        onEndIconClick = onAddClick
                    )
                }
            }
        }
        // weight(1f) gives the list the height left after the header and the save button, which
        // keeps the button pinned to the bottom instead of being pushed off by a long list.
        LazyColumn(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
        ) {
            // Keys come from the value ids, so ids must be unique within content.values, since
            // LazyColumn rejects repeated keys.
            items(
                items = content.values,
                key = { it.value.id }
            ) { item ->
                SolvatecListItem.Radio(
                    title = item.value.name,
                    selected = item.isChecked,
                    onClick = { onSelectValue(item.value.id) }
                )
            }
        }
        // This checks content.values itself, so the same no-results message is shown whether the
        // list is empty because of a search or because there are no values at all.
        if (content.values.isEmpty())
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                SolvatecInformers.EmptyMessage(
                    icon = InformationIcon.EmptyMessage.NO_FIND,
                    text = stringResource(id = com.solvatec.feature.trips.R.string.sw_trips_empty_search_text)
                )
            }

        // The Divider separates the button from the list. Tapping the button only dispatches
        // OnSaveValue through onSaveClick; the screen holds no save logic.
        if (content.isVisibleSaveButton) {
            Column {
                SolvatecOthers.Divider()
                SolvatecButtons.Primary(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(16.dp),
                    text = stringResource(id = stg.design.components.R.string.select),
                    sizes = ButtonSizes.Primary.Large,
                    onClick = onSaveClick
                )
            }
        }
    }

    // Called outside the Column, so it is emitted into the enclosing Box from Main, after the list
    // and buttons. It gets content.isSaving each time the state changes.
    Loading(content.isSaving)
}

@Preview
@Composable
private fun MainSelectContent() {
    SolvatecTheme {
    }
}
