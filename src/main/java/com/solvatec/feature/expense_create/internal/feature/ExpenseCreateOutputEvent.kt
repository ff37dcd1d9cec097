/*
 * Public events the expense-creation feature emits outward. Close carries nothing, while Create
 * hands over the resulting expense report part response.
 */
package com.solvatec.feature.expense_create.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse

sealed class ExpenseCreateOutputEvent {
    data object Close : ExpenseCreateOutputEvent()
    data class Create(val data: ExpenseReportPartResponse) : ExpenseCreateOutputEvent()
}
