/*
 * Sealed set of list messages: add, close, and open or delete an entry by its Long id.
 */
package com.solvatec.feature.booking.employees_list.feature

sealed class ListEmployeesExternalMsg : ListEmployeesMsg {
    object EmployeeAdd : ListEmployeesExternalMsg()
    data class EmployeeOpen(val id: Long) : ListEmployeesExternalMsg()
    data class DeleteEmployee(val id: Long) : ListEmployeesExternalMsg()
    object Close : ListEmployeesExternalMsg()
}
