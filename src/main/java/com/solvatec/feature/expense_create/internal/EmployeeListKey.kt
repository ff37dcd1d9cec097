/*
 * Turns a key function of index and item into a lookup by index alone, reading the employee at
 * that index from items.
 */
package com.solvatec.feature.expense_create.internal

import com.solvatec.feature.expense_create.internal.feature.ExpenseCreateViewState

internal class EmployeeListKey(
    private val key: (index: Int, item: Any) -> Any,
    private val items: List<ExpenseCreateViewState.EmployeesViewState.Employee>,
) : (Int) -> Any {

    override fun invoke(index: Int): Any = key(index, items[index])
}
