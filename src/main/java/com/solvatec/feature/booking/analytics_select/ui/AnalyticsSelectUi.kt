/*
 * Shows a single-choice list of named values as radio rows, with an optional prefix search, an
 * optional add-value row, an optional reset action and an optional save button, or a plain loader
 * while data loads. Data flows one way: the component's state is collected and passed down, and
 * every user action goes back up as a message through component.dispatch. The current choice lives
 * only in the view state. The search text and its no-match flag are the only state kept locally,
 * inside MainSelectContent.
 */
package com.solvatec.feature.booking.analytics_select.ui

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
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.booking.R
import com.solvatec.feature.booking.analytics_select.feature.AnalyticSelectViewState
import com.solvatec.feature.booking.analytics_select.feature.AnalyticsSelectExternalMsg
import stg.design.components.components.buttons.ButtonSizes
import stg.design.components.components.buttons.SolvatecButtons
import stg.design.components.components.informers.InformationIcon
import stg.design.components.components.informers.SolvatecInformers
import stg.design.components.components.listitem.SolvatecListItem
import stg.design.components.components.navigations.SolvatecTopBars
import stg.design.components.components.others.SolvatecOthers
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.components.components.search.SolvatecSearch
import stg.design.theme.DesignSystemScaffold
import stg.design.theme.DesignSystemTheme

/**
 * Picks the screen from the collected state and turns each callback into the matching external
 * message. The UI never changes the selection itself, so a tapped row only looks selected once the
 * component emits a state whose currentValue has that id.
 */
@Composable
fun AnalyticSelectUi(component: BookingFeatureApi.AnalyticSelectComponent) {
    when (val viewState = component.state.collectAsState().value) {
        is AnalyticSelectViewState.Loaded -> {
            MainSelectContent(
                state = viewState,
                onBackClick = { component.dispatch(AnalyticsSelectExternalMsg.CloseSelect) },
                onSelectValue = { id -> component.dispatch(AnalyticsSelectExternalMsg.OnSelectValue(id)) },
                onAddClick = { component.dispatch(AnalyticsSelectExternalMsg.OpenNewValue) },
                onSaveClick = { component.dispatch(AnalyticsSelectExternalMsg.OnSaveValue) },
                onReset = { component.dispatch(AnalyticsSelectExternalMsg.OnResetValue) },
            )
        }

        is AnalyticSelectViewState.Loading -> {
            LoadingState()
        }
    }
}

/**
 * Lays out the loaded screen top to bottom: top bar, optional search and add header, the list
 * filling the leftover height, an optional no-match message, and an optional save button.
 */
@Composable
private fun MainSelectContent(
    state: AnalyticSelectViewState.Loaded,
    onBackClick: () -> Unit,
    onSelectValue: (id: Long) -> Unit,
    onAddClick: () -> Unit,
    onSaveClick: () -> Unit,
    onReset: () -> Unit
) {

    // Held with remember, so the query survives recomposition but is lost when this content leaves
    // composition, for example while the state is Loading.
    var searchQuery by remember { mutableStateOf("") }
    var searchError by remember { mutableStateOf(false) }
    val values = state.values
    // Recomputed on every recomposition with a case-sensitive prefix test. For names "Apple" and
    // "Banana", the query "Ba" matches Banana and clears the flag, while "ba" matches nothing and
    // sets it. An empty query matches every name, so the flag is set only when the list itself is
    // empty.
    searchError = values.none { it.name.startsWith(searchQuery) }
    DesignSystemScaffold(
        topBar = {
            SolvatecTopBars.TopNavigationLeft(
                title = state.title,
                onClick = onBackClick,
                actions = {
                    if (state.currentValue != null && !state.isRequired) {
                        // Reset appears only when something is chosen and the field is not
                        // required, so a required field can never be cleared back to no value.
                        Text(
                            text = stringResource(R.string.sw_booking_reset),
                            style = DesignSystemTheme.typography.paragraphL,
                            color = DesignSystemTheme.colors.text.primary,
                            modifier = Modifier.clickable {
                                onReset()
                            }
                        )
                    }
                },
            )
        },
        content = { innerPaddings ->
            Column(
                modifier = Modifier.padding(innerPaddings).fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(4.dp),
                horizontalAlignment = Alignment.Start
            ) {
                // The padded wrapper is added only when the search or the add row will show, so no
                // empty padded block is left above the list.
                if (state.isVisibleSearch || state.isEditable) {
                    Column(
                        modifier = Modifier.padding(
                            start = 16.dp,
                            end = 16.dp,
                            top = 16.dp,
                            bottom = 8.dp
                        )
                    ) {
                        if (state.isVisibleSearch) {
                            // The query changes only through typing or clearing. Clearing sets it
                            // back to empty, which shows every row again.
                            SolvatecSearch.SearchInput(
                                query = searchQuery,
                                placeholder = stringResource(R.string.sw_booking_search),
                                onChangeQuery = { searchQuery = it },
                                onClear = { searchQuery = "" }
                            )
                        }

                        // Tapping the add row only dispatches OpenNewValue. Any new value reaches
                        // this list only through a later state.
                        if (state.isEditable) {
                            SolvatecListItem.Icon(
                                title = stringResource(R.string.sw_booking_add_value_text),
                                modifier = Modifier.fillMaxWidth().clickable {
                                    onAddClick()
                                },
                                startIcon = painterResource(id = stg.design.components.R.drawable.add),
                                endIcon = painterResource(id = stg.design.components.R.drawable.right)
                            )
                        }
                    }
                }


                // weight(1f) gives the list whatever height the header and save button leave,
                // keeping the button pinned at the bottom.
                LazyColumn(
                    modifier = Modifier.weight(1f).fillMaxWidth().padding(horizontal = 16.dp),
                ) {
                    // Rows are keyed by id, so ids must be unique within values.
                    items(
                        values,
                        key = { it.id },
                    ) { item ->
                        if (searchQuery.isNotEmpty()) {
                            // Filtering happens inside each row: a non-matching item emits
                            // nothing, but it still counts as an item of the list.
                            if (item.name.startsWith(searchQuery)) {
                                SolvatecListItem.Radio(
                                    title = item.name,
                                    selected = item.id == state.currentValue?.id,
                                    onClick = {
                                        onSelectValue(item.id)
                                    },
                                )
                            }
                        } else {
                            // With no query every value is shown. A row is selected when its id
                            // equals currentValue's id, so a null currentValue leaves every row
                            // unselected.
                            SolvatecListItem.Radio(
                                title = item.name,
                                selected = item.id == state.currentValue?.id,
                                onClick = {
                                    onSelectValue(item.id)
                                },
                            )
                        }
                    }
                }

                // Shown whenever the flag from the prefix check is set, including for an empty
                // list with no query.
                if (searchError) {
                    Box(
                        modifier = Modifier.fillMaxSize(),
                        contentAlignment = Alignment.Center
                    ) {
                        SolvatecInformers.EmptyMessage(
                            icon = InformationIcon.EmptyMessage.NO_FIND,
                            text = stringResource(R.string.sw_booking_empty_search_text)
                        )
                    }
                }

                // The save button sends only OnSaveValue and carries no id. What gets saved is
                // whatever the component holds as its current value.
                if (state.isVisibleSaveButton) {
                    Column {
                        SolvatecOthers.Divider()
                        SolvatecButtons.Primary(
                            text = stringResource(stg.design.components.R.string.select),
                            modifier = Modifier.fillMaxWidth().padding(16.dp),
                            sizes = ButtonSizes.Primary.Large,
                            onClick = onSaveClick
                        )
                    }
                }
            }
        },
    )
}

/**
 * The loading screen has only a centered circular loader and no top bar.
 */
@Composable
private fun LoadingState() {
    DesignSystemScaffold(
        content = {
            SolvatecLoaderes.Circular()
        }
    )
}
