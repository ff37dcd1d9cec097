/*
 * Reduces each external message to a new state plus a set of effects. Toggle and clear messages
 * only change state. Apply and Cancel leave state unchanged and emit one output event.
 */
package com.solvatec.feature.expense_filter.internal.feature

import com.solvatec.feature.expense_filter.ExpenseFilterFeatureApi

import io.github.quarito.keemun.core.Update

internal val externalUpdater: Update<State, ExternalMsg, Effect> = Update { msg, state ->
    when (msg) {
        is ExternalMsg.ChangeStatusState -> {
            // Toggle: a checked status is removed and an unchecked one is added, e.g. {A} with A
            // gives {}, and {A} with B gives {A, B}.
            val checkedStatus = if (msg.value in state.checkedStatus) state.checkedStatus - msg.value else state.checkedStatus + msg.value
            state.copy(checkedStatus = checkedStatus) to emptySet()
        }
        ExternalMsg.UncheckedAllStatuses -> {
            state.copy(checkedStatus = emptySet()) to emptySet()
        }
        is ExternalMsg.ChangeEmployeeState -> {
            // The toggle compares by the employee's id, so only ids are kept in state.
            val checkedEmployeesId = if (msg.value.id in state.checkedEmployeesId) state.checkedEmployeesId - msg.value.id else state.checkedEmployeesId + msg.value.id
            state.copy(checkedEmployeesId = checkedEmployeesId) to emptySet()
        }
        ExternalMsg.UncheckedAllEmployees -> {
            // Clearing employees also resets the search text, unlike clearing statuses.
            state.copy(checkedEmployeesId = emptySet(), employeeSearchQuery = "") to emptySet()
        }
        ExternalMsg.Apply -> {
            val conditions = ExpenseFilterFeatureApi.Conditions(
                checkedStatus = state.checkedStatus,
                checkedEmployeesId = state.checkedEmployeesId,
            )
            // Only the checked statuses and employee ids reach the output, and the search text is
            // not included.
            state to setOf(Effect.SendOutputEvent(OutputEvent.Apply(conditions)))
        }
        ExternalMsg.Cancel -> {
            state to setOf(Effect.SendOutputEvent(OutputEvent.Cancel))
        }
        is ExternalMsg.ChangeEmployeeSearchQuery -> {
            state.copy(
                employeeSearchQuery = msg.value,
            ) to emptySet()
        }
    }
}
