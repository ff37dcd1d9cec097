/*
 * Side effects the expense-center store can request: observe projects, force a refresh, or emit an
 * output event.
 */
package com.solvatec.feature.employees.expense_center.store

sealed class ExpenseCenterEffect {
    data object ObserveExpenseCenters : ExpenseCenterEffect()

    data object ForceUpdateAccountProjects : ExpenseCenterEffect()

    data class SendOutputEvent(val event: ExpenseCenterOutputEvent) : ExpenseCenterEffect()
}
