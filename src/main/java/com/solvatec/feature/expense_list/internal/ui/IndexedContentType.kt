/*
 * Turns a per-card content-type function into an index-based one by reading items[index]; bad
 * indexes throw IndexOutOfBoundsException.
 */
package com.solvatec.feature.expense_list.internal.ui

import com.solvatec.feature.expense_list.internal.feature.ExpenseReportViewState

private class IndexedContentType(
    private val contentType: (ExpenseReportViewState.Card) -> Any?,
    private val items: List<ExpenseReportViewState.Card>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
