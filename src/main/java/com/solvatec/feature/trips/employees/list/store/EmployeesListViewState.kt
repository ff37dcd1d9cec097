/*
 * Maps the stored trip-details operation to what the employees screen shows: Loading while
 * preparing, a failure as it is, or the employees of the trip item whose id equals the selected
 * service. A success without that item or its employees is shown as a NO_DATA failure.
 */
package com.solvatec.feature.trips.employees.list.store

import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.formatters.EmployeeReadableNullable
import com.solvatec.core.presentation.formatters.shortFormat
import io.github.quarito.keemun.core.StateTransform

/**
 * Представление состояния экрана «Работники».
 */
sealed class EmployeesListViewState {

    data class Failure(val error: NetworkFailure) : EmployeesListViewState()

    data object Loading : EmployeesListViewState()

    data class Content(
        val employees: List<Employee>
    ) : EmployeesListViewState() {

        data class Employee(
            val id: Int,
            val fio: String
        )
    }
}

internal fun employeesListStateTransform(): StateTransform<EmployeesListState, EmployeesListViewState> {
    return StateTransform<EmployeesListState, EmployeesListViewState> { state ->
        when(val operation = state.tripDetails) {
            is Operation.Failure -> EmployeesListViewState.Failure(operation.value)
            // Preparing is the state default, so a new or restored screen renders Loading until a
            // CompletedDetailsResponse replaces it.
            Operation.Preparing -> EmployeesListViewState.Loading
            is Operation.Success -> {
                // Employees of the trip item matching the selected service, if present
                val employees = operation.value.tripItems
                    .mapNotNull { it.someOrNull() }
                    .find { it.id == state.serviceId }
                    ?.actualVersion
                    ?.someOrNull()
                    ?.employees

                // Null when any step of the lookup above gives null; an empty employees list still
                // produces Content with no rows.
                if (employees != null) {
                    EmployeesListViewState.Content(
                        employees = employees.map { item ->
                            EmployeesListViewState.Content.Employee(
                                id = item.id,
                                fio = EmployeeReadableNullable(item.surname, item.name, item.patronymic).shortFormat()
                            )
                        }
                    )
                } else {
                    EmployeesListViewState.Failure(NetworkFailure.NO_DATA)
                }
            }
        }
    }
}
