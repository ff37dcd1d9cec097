/*
 * Turns the selection state into a view state: Loading while the fetch operation is preparing,
 * otherwise Loaded, with values sorted by name and flags derived from the state.
 */
package com.solvatec.feature.booking.analytics_select.feature

import com.solvatec.core.presentation.isPreparing
import io.github.quarito.keemun.core.StateTransform

/**
 * Search is shown only for more values than this: 8 values show it, 7 do not.
 */
private const val MIN_SEARCH_VISIBLE_COUNT = 7

internal fun analyticSelectStateTransform() = StateTransform<AnalyticSelectState, AnalyticSelectViewState> { state ->
    if (state.fetchOperation.isPreparing) {
        AnalyticSelectViewState.Loading
    } else {
        // The save button appears only when the selection differs from the initial value, and
        // currentValue is null when no value id matches the selection.
        AnalyticSelectViewState.Loaded(
            title = state.analytic.name,
            values = state.analytic.values.sortedBy { it.name },
            currentValue = state.analytic.values.firstOrNull { it.id == state.selectedValue },
            operation = state.fetchOperation,
            isVisibleSaveButton = state.initialValue != state.selectedValue,
            isVisibleSearch = state.analytic.values.size > MIN_SEARCH_VISIBLE_COUNT,
            isEditable = state.analytic.editable,
            isRequired = state.analytic.required
        )
    }
}
