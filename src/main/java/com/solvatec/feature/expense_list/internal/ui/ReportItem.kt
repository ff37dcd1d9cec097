/*
 * Renders one list position: it looks up the card by index in the held list and draws it with
 * ReportCardUi, binding both click callbacks to that card.
 */
package com.solvatec.feature.expense_list.internal.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.solvatec.feature.expense_list.internal.feature.ExpenseReportViewState

private class ReportItem(
    private val items: List<ExpenseReportViewState.Card>,
    private val onClick: (ExpenseReportViewState.Card) -> Unit,
    private val onDownloadClick: (ExpenseReportViewState.Card) -> Unit,
) {
    @Composable
    operator fun invoke(
        scope: LazyItemScope,
        index: Int,
    ) {
        // Read once so both lambdas refer to the same card; an index beyond the list throws.
        val item = items[index]
        ReportCardUi(
            card = item,
            onClick = { onClick(item) },
            onDownloadClick = { onDownloadClick(item) },
        )
    }
}
