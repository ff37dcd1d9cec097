/*
 * Events the search store emits: open filters with a nullable status, open an employee's details,
 * or close.
 */
package com.solvatec.feature.employees.search.store

import com.solvatec.core.network.specs.employees.types.StatusInt

sealed class SearchEmployeesOutputEvent {
    data class Filters(val status: StatusInt?) : SearchEmployeesOutputEvent()
    data class EmployeeDetails(val id: Long?, val employeeName: String?) : SearchEmployeesOutputEvent()
    data object Close : SearchEmployeesOutputEvent()
}
