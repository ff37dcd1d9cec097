/*
 * Results sent to the store's owner: going back, or completing with a project that may be null.
 */
package com.solvatec.feature.employees.expense_center.store

import com.solvatec.core.network.specs.projects.ProjectFull

sealed class ExpenseCenterOutputEvent {
    data object OnBack: ExpenseCenterOutputEvent()

    data class OnComplete(val expenseCenter: ProjectFull?): ExpenseCenterOutputEvent()
}
