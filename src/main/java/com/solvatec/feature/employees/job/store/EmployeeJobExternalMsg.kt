/*
 * Messages from user actions that the job store receives, sharing the EmployeeJobMsg parent with
 * internal messages.
 */
package com.solvatec.feature.employees.job.store

sealed class EmployeeJobExternalMsg : EmployeeJobMsg {
    data object OnBack : EmployeeJobExternalMsg()
    data object OnComplete : EmployeeJobExternalMsg()
    /**
     * Selecting a company and expanding it are separate messages for the same company id.
     */
    data class OnCompanyClicked(val companyId: Long) : EmployeeJobExternalMsg()
    data class OnCompanyExpandClicked(val companyId: Long) : EmployeeJobExternalMsg()
    data class OnQueryChanged(val query: String) : EmployeeJobExternalMsg()
    /**
     * This and OnDepartmentClicked identify a department by company id plus department id.
     */
    data class OnShowAll(val companyId: Long, val departmentId: Long) : EmployeeJobExternalMsg()
    data class OnDepartmentClicked(val companyId: Long, val departmentId: Long) : EmployeeJobExternalMsg()
}
