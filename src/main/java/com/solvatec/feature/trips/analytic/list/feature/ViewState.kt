/*
 * Turns AnalyticsState into a view state by a fixed priority. Any load still preparing gives
 * Loading; otherwise the first failure among tags, analytics and details, in that order, is shown.
 * Content needs the service, analytics and tags all present. Every other case ends in a NO_DATA
 * failure.
 */
package com.solvatec.feature.trips.analytic.list.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.successOrNull
import io.github.quarito.keemun.core.StateTransform

internal fun analyticsStateTransform() = StateTransform<AnalyticsState, AnalyticsViewState> { state ->
    val localService = state.service
    // Loading wins over failures, so failed tags combined with preparing details still show
    // Loading.
    if (state.tags.isPreparing || state.details.isPreparing || state.analytics.isPreparing) {
        AnalyticsViewState.Loading
    } else if (state.tags is Operation.Failure) {
        AnalyticsViewState.Failure(state.tags.value)
    } else if (state.analytics is Operation.Failure) {
        AnalyticsViewState.Failure(state.analytics.value)
    } else if (state.details is Operation.Failure) {
        AnalyticsViewState.Failure(state.details.value)
    } else if (localService != null && state.analytics is Operation.Success && state.tags is Operation.Success) {
        AnalyticsViewState.Content(
            analytics = state.analytics.value
                .filterNot { it.applyToTrip }
                .map {
                    AnalyticsViewState.Content.Analytics(
                        id = it.id,
                        name = it.name,
                        value = parseValue(localService.userAnalytics, it.values),
                    )
                },
            currentTags = parseTags(state.tags.successOrNull()?.filter { localService.tags.contains(it) }?.sortedBy { it.value }),
            visibleSaveButton = localService.userAnalytics != state.initialAnalytics || localService.tags != state.initialTags,
        )
    } else {
        AnalyticsViewState.Failure(NetworkFailure.NO_DATA)
    }
}

/**
 * Gives null when tags are unavailable, the shared placeholder when none are selected, and
 * otherwise the values joined with commas.
 */
private fun parseTags(tags: List<TagDto>?) = if (tags == null) {
    null
} else if (tags.isEmpty()) {
    VALUE_NOT_SELECTED
} else {
    tags.joinToString(", ") { it.value }
}

/**
 * Uses the same matching as the updater's findAnalyticValue but returns the value's name, falling
 * back to the placeholder.
 */
private fun parseValue(
    initialAnalytics: List<Long>,
    analyticsValues: List<AnalyticsValueItem>,
) = analyticsValues.firstOrNull { it.id in initialAnalytics }?.name ?: VALUE_NOT_SELECTED

/**
 * Placeholder shared by parseTags and parseValue for nothing selected.
 */
private const val VALUE_NOT_SELECTED = ""
