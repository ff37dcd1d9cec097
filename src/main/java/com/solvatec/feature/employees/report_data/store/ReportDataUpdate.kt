/*
 * Two reducers turn messages into a new ReportDataState plus a set of effects. The external one
 * handles user actions: it forwards navigation, records field edits and focus changes, and handles
 * completion. On completion it lists the changed fields for analytics, then either starts a
 * duplicate-number check or emits completion at once. The internal one applies loaded expense
 * center and tags and the duplicate-check result. That result emits completion only when the check
 * reports no duplicate, so a pending check must finish before completion is sent.
 */
package com.solvatec.feature.employees.report_data.store

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.toOperation
import com.solvatec.feature.employees.common.EmployeesAnalytics
import io.github.quarito.keemun.core.Update

internal val reportDataExternalUpdate = Update<ReportDataState, ReportDataExternalMsg, ReportDataEffect> { msg, state ->
    when (msg) {
        is ReportDataExternalMsg.OnBack -> {
            state to setOf(ReportDataEffect.SendOutputEvent(ReportDataOutputEvent.OnBack))
        }
        is ReportDataExternalMsg.OnExpenseCenter -> {
            state to setOf(ReportDataEffect.SendOutputEvent(ReportDataOutputEvent.OnExpenseCenter(state.expenseCenter)))
        }
        is ReportDataExternalMsg.OnTags -> {
            // Only tag ids are sent, collected into a set, so repeated ids collapse into one.
            state to setOf(ReportDataEffect.SendOutputEvent(ReportDataOutputEvent.OnTags(state.tags.map { it.id }.toSet())))
        }
        is ReportDataExternalMsg.OnEmployeeNumberChanged -> {
            state.copy(employeeNumber = msg.value) to emptySet()
        }
        is ReportDataExternalMsg.OnNumberFocusChanged -> {
            val newState = if (msg.focused) {
                // Gaining focus resets the duplicate result to a success of false, which clears an
                // earlier duplicate error while the user edits. Losing focus keeps the state as it
                // is.
                state.copy(numberDuplicateExistsOperation = Operation.Success(false))
            } else {
                state
            }
            newState to emptySet()
        }
        is ReportDataExternalMsg.OnComplete -> {
            val number = state.employeeNumber
            val tags = state.tags
            val expenseCenter = state.expenseCenter

            // Collect which fields differ from their initial values for analytics
            val reportItems = mutableListOf<EmployeesAnalytics.ReportData.DataReportsType>()
            if (number != state.initialEmployeeNumber) {
                reportItems.add(EmployeesAnalytics.ReportData.DataReportsType.PERSONAL_NUMBER)
            }
            // Tags and expense center are compared by hash code against the stored initial hashes.
            // A null expense center counts as 0, so one that started and stayed null is not
            // reported.
            if (tags.hashCode() != state.initialTagsHashcode) {
                reportItems.add(EmployeesAnalytics.ReportData.DataReportsType.TAGS)
            }
            if (expenseCenter?.hashCode() ?: 0 != state.initialExpenseCenterHashCode) {
                reportItems.add(EmployeesAnalytics.ReportData.DataReportsType.COST_CENTER)
            }

            // The check runs only when the flag is set and the number is non-empty. An empty
            // number skips the check and completes directly.
            if (state.haveToCheckNumberDuplicate && number.isNotEmpty()) {
                state.copy(numberDuplicateExistsOperation = Operation.Preparing) to setOf(
                    ReportDataEffect.SendAnalyticEvent(EmployeesAnalytics.ReportData.Complete(state.detailsType, reportItems)),
                    ReportDataEffect.CheckEmployeeNumberDuplicates(number),
                )
            } else {
                state to setOf(
                    ReportDataEffect.SendAnalyticEvent(EmployeesAnalytics.ReportData.Complete(state.detailsType, reportItems)),
                    ReportDataEffect.SendOutputEvent(ReportDataOutputEvent.OnComplete(number, expenseCenter, tags)),
                )
            }
        }
    }
}

internal val reportDataInternalUpdate = Update<ReportDataState, ReportDataInternalMsg, ReportDataEffect> { msg, state ->
    when (msg) {
        is ReportDataInternalMsg.UpdateExpenseCenter -> {
            state.copy(expenseCenter = msg.expenseCenter) to emptySet()
        }
        is ReportDataInternalMsg.UpdateTags -> {
            state.copy(tags = msg.tags) to emptySet()
        }
        is ReportDataInternalMsg.EmployeeNumberDuplicatesChecked -> {
            val newState = state.copy(
                numberDuplicateExistsOperation = msg.response.toOperation(),
            )
            // Only a right value of false (no duplicate) completes. A true or a left response
            // emits nothing and leaves the outcome in the operation. Completion uses the current
            // state's number, expense center and tags.
            val events = if (msg.response.rightOrNull() == false) {
                setOf(
                    ReportDataEffect.SendOutputEvent(
                        ReportDataOutputEvent.OnComplete(state.employeeNumber, state.expenseCenter, state.tags),
                    ),
                )
            } else {
                emptySet()
            }
            newState to events
        }
    }
}
