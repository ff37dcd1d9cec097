/*
 * Messages for the employee search store covering refresh, paging, query edits, navigation to
 * filters, details or close, and analytics; each is a SearchEmployeesMsg, like the internal
 * messages.
 */
package com.solvatec.feature.employees.search.store

import com.solvatec.feature.employees.common.EmployeesAnalytics

sealed class SearchEmployeesExternalMsg : SearchEmployeesMsg {
    data object SwipeRefreshEmployees : SearchEmployeesExternalMsg()
    data object LoadMoreEmployees : SearchEmployeesExternalMsg()
    data class SearchQueryChanged(val value: String) : SearchEmployeesExternalMsg()

    data object Filters : SearchEmployeesExternalMsg()
    /**
     * Both fields are nullable, as in the matching output event.
     */
    data class EmployeeDetails(val id: Long?, val employeeName: String?) : SearchEmployeesExternalMsg()
    data object Close : SearchEmployeesExternalMsg()

    data class ProcessAnalyticEvent(val event: EmployeesAnalytics.Employees) : SearchEmployeesExternalMsg()
}
