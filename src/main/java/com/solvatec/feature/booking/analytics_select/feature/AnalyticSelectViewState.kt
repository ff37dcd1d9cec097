/*
 * Describes what the selection screen renders: a `Loading` placeholder, or a `Loaded` snapshot
 * with the title, values, current pick, operation status and display flags.
 */
package com.solvatec.feature.booking.analytics_select.feature

import com.solvatec.core.network.specs.analytics.responses.AnalyticsValueItem
import com.solvatec.core.presentation.Operation

sealed class AnalyticSelectViewState {

    /**
     * `currentValue` is nullable, so `Loaded` can show the list with no value picked.
     */
    data class Loaded(
        val title: String,
        val values: List<AnalyticsValueItem>,
        val currentValue: AnalyticsValueItem?,
        val operation: Operation<Unit, Unit>,
        val isVisibleSaveButton: Boolean,
        val isVisibleSearch: Boolean,
        val isEditable: Boolean,
        val isRequired: Boolean,
    ) : AnalyticSelectViewState()

    data object Loading : AnalyticSelectViewState()
}
