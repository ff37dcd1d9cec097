/*
 * Maps AnalyticsState to the view model. Each analytic gets the name of its selected value. Tags
 * are sorted and joined into one string. The save button is shown once analytics or tags differ
 * from their initial values.
 */
package com.solvatec.feature.booking.analytics.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.tags.dto.TagDto
import io.github.quarito.keemun.core.StateTransform

internal fun analyticsStateTransform(): StateTransform<AnalyticsState, AnalyticsViewState> = StateTransform { state ->
    AnalyticsViewState(
        analytics = state.analytics.map { analytic ->
            AnalyticsViewState.Analytics(
                id = analytic.id,
                name = analytic.name,
                value = state.selectedAnalytics.parseValue(analyticsValues = analytic.values),
            )
        },
        currentTags = state.selectedTags
            .sortedBy { it.value }
            .parseTags(),
        visibleSaveButton = state.initialAnalytics != state.selectedAnalytics || state.initialTags != state.selectedTags,
    )
}

/**
 * Keeps null tags apart from an empty list: null maps to null, and empty maps to
 * VALUE_NOT_SELECTED.
 */
private fun List<TagDto>?.parseTags(): String? = when {
    this == null -> null
    isEmpty() -> VALUE_NOT_SELECTED
    else -> joinToString(separator = ", ") { it.value }
}

/**
 * Same lookup as the updater uses, but yields the value's name, falling back to
 * VALUE_NOT_SELECTED.
 */
private fun List<Long>.parseValue(
    analyticsValues: List<AnalyticsValueItem>,
): String = analyticsValues
    .find { analyticValue ->
        any { id -> id == analyticValue.id }
    }
    ?.name
    ?: VALUE_NOT_SELECTED

private const val VALUE_NOT_SELECTED = ""
