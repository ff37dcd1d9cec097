/*
 * Singleton function that returns a report card's id as an untyped key value.
 */
package com.solvatec.feature.expense_list.internal.ui

import com.solvatec.feature.expense_list.internal.feature.ExpenseReportViewState

private object CardIdKey : (ExpenseReportViewState.Card) -> Any {
    override fun invoke(card: ExpenseReportViewState.Card): Any = card.id
}
