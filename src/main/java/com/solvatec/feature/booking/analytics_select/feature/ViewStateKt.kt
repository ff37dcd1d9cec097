package com.solvatec.feature.booking.analytics_select.feature

import com.solvatec.core.presentation.isPreparing
import io.github.quarito.keemun.core.StateTransform

private const val MIN_SEARCH_VISIBLE_COUNT = 7

internal fun analyticSelectStateTransform() = StateTransform<AnalyticSelectState, AnalyticSelectViewState> { state ->
    if (state.fetchOperation.isPreparing) {
        AnalyticSelectViewState.Loading
    } else {
        AnalyticSelectViewState.Loaded(
            name = state.analytic.name,
            values = state.analytic.values.sortedBy { it.name },
            selectedValue = state.analytic.values.firstOrNull { it.id == state.selectedValue },
            saveOperation = state.fetchOperation,
            hasChanges = state.initialValue != state.selectedValue,
            isSearchVisible = state.analytic.values.size > MIN_SEARCH_VISIBLE_COUNT,
            isEditable = state.analytic.editable,
            required = state.analytic.required
        )
    }
}
