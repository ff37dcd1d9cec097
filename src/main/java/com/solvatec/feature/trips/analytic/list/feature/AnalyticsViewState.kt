/*
 * Sealed set of display states: loading, a network failure, or rendered content.
 */
package com.solvatec.feature.trips.analytic.list.feature

import com.solvatec.core.presentation.NetworkFailure

sealed class AnalyticsViewState {
    data object Loading : AnalyticsViewState()
    data class Failure(
        val error: NetworkFailure,
    ) : AnalyticsViewState()

    /**
     * Content carries text ready to show: currentTags may be null, and each row's value is a
     * String.
     */
    data class Content(
        val analytics: List<Analytics>,
        val currentTags: String?,
        val visibleSaveButton: Boolean,
    ) : AnalyticsViewState() {
        data class Analytics(
            val id: Long,
            val name: String,
            val value: String,
        )
    }
}
