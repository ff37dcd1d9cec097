package com.solvatec.feature.trips.employees.list.store

import com.solvatec.core.presentation.NetworkFailure

/**
 * Представление состояния экрана «Работники».
 */
sealed class EmployeesListViewState {

    data class Failure(val error: NetworkFailure) : EmployeesListViewState()

    data object Loading : EmployeesListViewState()

    data class Content(
        val employees: List<Employee>
    ) : EmployeesListViewState() {

        /**
         * The employee id is an Int, while the trip and service ids in the store state are Long.
         */
        data class Employee(
            val id: Int,
            val fio: String
        )
    }
}
