/*
 * Maps the list state to its view state. Each slot becomes Completable.Empty or a Value with a
 * short name and a validity check, invalid filled slots are collected, and transfer services split
 * the last slot from the others.
 */
package com.solvatec.feature.booking.employees_list.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.business.checkEmployeeValid
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.shortFormat

import io.github.quarito.keemun.core.StateTransform

internal fun listEmployeesStateTransform() = StateTransform<ListEmployeesState, ListEmployeesViewState> { state ->
    val employees = state.employees.map { info ->
        when (info) {
            // Empty slots stay empty and are never validated.
            null -> Completable.Empty
            else -> {
                val employee = info.employee
                Completable.Value(
                    ListEmployeesViewState.Employee(
                        id = employee.id,
                        fio = EmployeeReadable(employee.surname, employee.name, employee.patronymic).shortFormat(),
                        valid = checkEmployeeValid(
                            info,
                            state.employeeValues.first { it.employeeId == employee.id },
                            isNotFirstInTransfer = (state.isTransfer || state.isHotel) && state.employees.last() != info,
                            projects = state.projects,
                            allowedDocuments = state.allowedDocuments
                        )
                    )
                )
            }
        }
    }
    val notFilledEmployees = employees
        .filterIsInstance<Completable.Value<ListEmployeesViewState.Employee>>()
        .filter { !it.value.valid }
        .map { it.value }
    // Transfer splits [a, b, c] into employees [c] and otherEmployees [a, b]. saving shows only
    // when no filled slot is invalid, and isDeleting follows the preparing operation.
    ListEmployeesViewState(
        employees = if (state.isTransfer) listOf(employees.last()) else employees,
        saving = state.saving && notFilledEmployees.isEmpty(),
        otherEmployees = if (state.isTransfer) employees.slice(0 until employees.lastIndex) else null,
        notFilledEmployees = notFilledEmployees,
        isReadOnly = state.isReadOnly,
        isDeleting = state.updateEmployeeOperation is Operation.Preparing,
    )
}
