/*
 * Index-based key lookup: fetches the card at the given index from the held list, then applies the
 * per-card key function.
 */
package com.solvatec.feature.expense_list.internal.ui

import com.solvatec.feature.expense_list.internal.feature.ExpenseReportViewState

private class IndexedKey(
    private val key: (ExpenseReportViewState.Card) -> Any,
    private val items: List<ExpenseReportViewState.Card>,
) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
