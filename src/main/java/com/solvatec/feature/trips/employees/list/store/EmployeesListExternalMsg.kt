/*
 * Messages from outside the store: open an employee by Int id, refresh, close.
 */
package com.solvatec.feature.trips.employees.list.store

sealed class EmployeesListExternalMsg : EmployeesListMsg {
    data class OpenEmployee(val id: Int) : EmployeesListExternalMsg()
    data object Refresh : EmployeesListExternalMsg()
    data object Close : EmployeesListExternalMsg()
}
