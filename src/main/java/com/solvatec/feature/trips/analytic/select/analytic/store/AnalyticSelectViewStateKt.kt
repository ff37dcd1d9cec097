/*
 * Turns the selection store's state into screen state: a failure or loading state until the
 * analytics operation succeeds with an analytic present, otherwise content with a checkable value
 * list and UI flags.
 */
package com.solvatec.feature.trips.analytic.select.analytic.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.isSuccess
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.business.Checkable

/**
 * Search shows only when the analytic has more than this many values (8 or more), counting unused
 * ones too.
 */
private const val MIN_SEARCH_VISIBLE_COUNT = 7

internal fun analyticSelectStateTransform(): StateTransform<AnalyticSelectState, AnalyticSelectViewState> = StateTransform { state ->
    val analytic = state.analytic
    // A successful operation with a null analytic, or any other operation state, ends up as the
    // NO_DATA failure.
    if (analytic == null || !state.analytics.isSuccess) {
        when (val analytics = state.analytics) {
            is Operation.Failure -> AnalyticSelectViewState.Failure(analytics.value)
            is Operation.Preparing -> AnalyticSelectViewState.Preparing
            else -> AnalyticSelectViewState.Failure(NetworkFailure.NO_DATA)
        }
    } else {
        // Keeps used values whose name contains the query (case-sensitive); a blank query keeps
        // all of them, and only the value whose id equals selectedValue is checked.
        val contentValues = analytic.values
            .filter { it.used }
            .filter { state.searchQuery.isBlank() || it.name.contains(state.searchQuery) }
            .map { AnalyticSelectViewState.Content.AnalyticsValueItem(it.id, it.name) }
            .map { value ->
                if (value.id == state.selectedValue) Checkable.Checked(value)
                else Checkable.Unchecked(value)
            }

        AnalyticSelectViewState.Content(
            searchQuery = state.searchQuery,
            title = analytic.name,
            values = contentValues,
            canReset = state.initialValue != state.selectedValue,
            isVisibleSearch = analytic.values.size > MIN_SEARCH_VISIBLE_COUNT,
            isVisibleSaveButton = !analytic.required && state.selectedValue != null,
            isEditable = analytic.editable,
            isSaving = state.operation?.isPreparing == true
        )
    }
}
