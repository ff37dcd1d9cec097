/*
 * Builds the store parameters for expense creation from the loaded settings, an optional scanned
 * ticket and one effect handler. On start it keeps a state that is passed in or builds a fresh
 * one, then emits its first effects. Updates go to the external or internal message updater by
 * message type.
 */
package com.solvatec.feature.expense_create.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isPreparing
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.firstDayOfWeek
import stg.datetime.datetime.lastDayOfWeek
import stg.datetime.datetime.minusWeeks
import stg.datetime.datetime.now

internal fun expenseCreateFeatureParams(
    settings: ExpenseSettingsResponse,
    ticket: ExpenseScannerTicketResponse?,
    effectHandler: EffectHandler<ExpenseCreateEffect, ExpenseCreateInternalMsg>,
): StoreParams<ExpenseCreateState, ExpenseCreateMsg, ExpenseCreateEffect> {
    // update throws on any message of neither type.
    return StoreParams(
        start = Start { state ->
            // Default trips period is the week before the current one
            val weekAgo = LocalDateTime.now().minusWeeks(1)
            // A state that is passed in is kept as is; otherwise no employee is selected, the
            // employees operation is Preparing, and trips span the first to the last day of the
            // week one week before now.
            val currentState = state ?: ExpenseCreateState(
                null,
                settings,
                false,
                ExpenseCreateState.EmployeesState(
                    null,
                    null,
                    emptyList(),
                    Operation.Preparing,
                ),
                ExpenseCreateState.TripsState(
                    checkInDate = weekAgo.firstDayOfWeek(),
                    checkOutDate = weekAgo.lastDayOfWeek(),
                    expenseTrips = emptyList(),
                    expenseTripsAction = null,
                ),
                ticket,
            )
            // FetchEmployees with an empty query is sent only while the employees operation is
            // still Preparing, so a state whose employees have already loaded does not fetch them
            // again; both settings effects are sent on every start.
            currentState to setOfNotNull(
                ExpenseCreateEffect.FetchEmployees("")
                    .takeIf { currentState.employeesState.employeesOperation.isPreparing },
                ExpenseCreateEffect.FetchExpenseSettings,
                ExpenseCreateEffect.UpdateExpenseSettings,
            )
        },
        update = Update<ExpenseCreateState, ExpenseCreateMsg, ExpenseCreateEffect> { msg, state ->
            when (msg) {
                is ExpenseCreateExternalMsg -> externalUpdater.invoke(msg, state)
                is ExpenseCreateInternalMsg -> internalUpdater.invoke(msg, state)
                else -> error("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )
}
