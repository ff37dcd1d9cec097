/*
 * Turns a key function that takes an index and a trip into a lookup by index alone, over the list
 * given at construction.
 */
package com.solvatec.feature.expense_create.internal

import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState

internal class ExpenseTripItemKey(
    private val key: (index: Int, item: ExpenseCreateViewState.ExpenseTrip) -> Any,
    private val items: List<ExpenseCreateViewState.ExpenseTrip>,
) : (Int) -> Any {
    override fun invoke(index: Int) = key(index, items[index])
}
