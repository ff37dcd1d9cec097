/*
 * Immutable UI model for the expense report screen. It holds the loading, refresh, scan and filter
 * flags, the filter summary texts, and one Card per report.
 */
package com.solvatec.feature.expense_list.internal.feature

import androidx.compose.ui.graphics.Color

internal data class ExpenseReportViewState(
    val isLoadingVisible: Boolean,
    val isRefreshingVisible: Boolean,
    val isScanButtonVisible: Boolean,
    val content: List<Card>,
    val isFilterButtonVisible: Boolean,
    val filterInfo: String?,
    val numberOfFilterConditions: String?
) {
    /**
     * status pairs a label with the color it is drawn in.
     */
    data class Card(
        val id: Long,
        val title: String,
        val dateInterval: String,
        val employee: String,
        val stateText: String,
        val status: Pair<String, Color>
    )
}
