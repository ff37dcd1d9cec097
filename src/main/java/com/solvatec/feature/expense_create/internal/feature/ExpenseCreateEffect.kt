/*
 * Lists the side effects the expense-create feature can request. The effect handler runs each one,
 * and the fetch effects carry the query or the employee and company ids they need.
 */
package com.solvatec.feature.expense_create.internal.feature

internal sealed class ExpenseCreateEffect {
    data class SendOutputEvent(val event: ExpenseCreateOutputEvent) : ExpenseCreateEffect()
    data class FetchEmployees(val query: String) : ExpenseCreateEffect()
    data class FetchExpenseTrips(val employeeId: Long, val companyId: Long) : ExpenseCreateEffect()
    data object FetchExpenseSettings : ExpenseCreateEffect()
    data object UpdateExpenseSettings : ExpenseCreateEffect()
}
