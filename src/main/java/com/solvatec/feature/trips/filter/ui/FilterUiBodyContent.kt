/*
 * Renders the body of the trips filter screen as one full-size column: a search block showing the
 * query and the checked employees, a middle area picked from the view state's content, and a
 * Cancel/Apply button row. Every user action leaves this code only as a FilterExternalMsg
 * dispatched to the feature. The only state it writes directly is the caller-owned search text.
 * The caller owns every state holder; this code reads the filter view state and never changes it.
 */
package com.solvatec.feature.trips.filter.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material.Divider
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.solvatec.core.design_system.components.SolvatecOutlinedButton
import com.solvatec.core.design_system.components.SolvatecProgressIndicator
import com.solvatec.core.design_system.components.SolvatecUnelevatedButton
import com.solvatec.core.design_system.components.Spacer
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.filter.feature.FilterExternalMsg
import com.solvatec.feature.trips.filter.feature.FilterViewState
import stg.presentation.business.isChecked

/**
 * The caller must keep the MutableState holders alive across recompositions, because this function
 * reads and writes them but never creates them.
 */
@Composable
internal fun FilterUiBodyContent(
    paddingValues: PaddingValues,
    focusRequester: FocusRequester,
    searchEmployeeScrollState: ScrollState,
    feature: TripsFeatureScope.FilterFeature,
    searchQueryValue: MutableState<String>,
    filterState: State<FilterViewState>,
    isSearchEmployeeScrollToBottom: MutableState<Boolean>,
) {
    Column(Modifier.fillMaxSize().padding(paddingValues)) {
        // Typing first writes the text into searchQueryValue, which the search block displays, and
        // then dispatches it. The field therefore shows what was typed without waiting for the
        // feature to produce a new view state.
        SearchBlockUi(
            modifier = Modifier.padding(horizontal = 8.dp),
            searchQuery = searchQueryValue.value,
            checkedEmployee = filterState.value.checkedEmployees,
            focusRequester = focusRequester,
            scrollState = searchEmployeeScrollState,
            onSearchQueryChange = {
                searchQueryValue.value = it
                feature.dispatch(FilterExternalMsg.ChangeSearchQuery(it))
            },
            onUnchecked = {
                feature.dispatch(FilterExternalMsg.ChangeEmployeeState(it))
            }
        )
        Divider()
        // The content is bound to a val so the Loaded branch can smart-cast it and read its list.
        when (val content = filterState.value.content) {
            FilterViewState.Content.Loading -> {
                // weight(1f) makes this box take all the height left between the two dividers.
                // That keeps the button row at the bottom in every content state.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    SolvatecProgressIndicator()
                }
            }

            // Failure and Empty use the same centred layout as Loading and differ only in the
            // placeholder text.
            FilterViewState.Content.Failure -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    PlaceholderUi(text = stringResource(R.string.sw_trips_filter_failure_title))
                }
            }

            FilterViewState.Content.Empty -> {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentAlignment = Alignment.Center
                ) {
                    PlaceholderUi(text = stringResource(R.string.sw_trips_filter_empty_title))
                }
            }

            is FilterViewState.Content.Loaded -> {
                // The list takes the same weighted slot as the placeholders, so long lists scroll
                // inside it while the buttons stay visible.
                LazyColumn(
                    modifier = Modifier
                        .fillMaxWidth()
                        .weight(1f),
                    contentPadding = PaddingValues(horizontal = 8.dp, vertical = 8.dp)
                ) {
                    // No key is given, so items are keyed by their position in the list.
                    itemsIndexed(content.list) { index, item ->
                        val handleCheckClick = remember(item, feature) {
                            // remember is keyed on item and feature, so the handler is rebuilt
                            // only when the row's item or the feature changes. Because rows are
                            // keyed by position, a different item arriving at the same index gives
                            // that row a new handler.
                            EmployeeCheckClick(
                                item = item,
                                feature = feature,
                                searchQueryValue = searchQueryValue,
                                isSearchEmployeeScrollToBottom = isSearchEmployeeScrollToBottom,
                            )
                        }

                        // The displayed text and the check mark both come from the item itself, so
                        // toggling shows only after the feature emits an updated list.
                        EmployeeUi(
                            text = item.value.display,
                            isChecked = item.isChecked,
                            onClick = handleCheckClick,
                        )

                        // Every row except the last is followed by a divider. With 3 items,
                        // dividers follow indexes 0 and 1.
                        if (index < content.list.lastIndex) {
                            // Switching to the outer Column's receiver makes ColumnScope members
                            // and extensions callable from inside the lazy item scope.
                            with(this@Column) {
                                Spacer(4.dp)
                                Divider()
                                Spacer(4.dp)
                            }
                        }
                    }
                }
            }
        }
        // This divider separates the weighted content area from the fixed button row.
        Divider()
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Both buttons have weight(1f) in a row spaced by 8.dp, so they split the width
            // equally. Each button only dispatches a message, leaving the outcome to the feature.
            SolvatecOutlinedButton(
                modifier = Modifier.weight(1f),
                onClick = { feature.dispatch(FilterExternalMsg.Cancel) },
                content = { Text(text = stringResource(R.string.sw_common_action_cancel)) }
            )
            SolvatecUnelevatedButton(
                modifier = Modifier.weight(1f),
                onClick = { feature.dispatch(FilterExternalMsg.Apply) },
                content = { Text(text = stringResource(R.string.sw_common_action_apply)) }
            )
        }
    }
}
