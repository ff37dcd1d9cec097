/*
 * Gives each trip row a content type by index; every row gets null, so all rows share one type.
 */
package com.solvatec.feature.expense_create.internal

import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState

internal class ExpenseTripItemContentType(
    private val items: List<ExpenseCreateViewState.ExpenseTrip>,
) : (Int) -> Any? {
    /**
     * items[index] still throws for an index out of range before null is returned.
     */
    override fun invoke(index: Int): Any? = items[index].let { null }
}
