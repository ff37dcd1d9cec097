/*
 * Defines the messages that carry a search name, a selected employee id, or a bare command with no
 * payload.
 */
package com.solvatec.feature.booking.employee_search.feature

sealed class SearchEmployeesExternalMsg : SearchEmployeesMsg {
    /**
     * Data classes compare by value, so two searches for the same name are equal.
     */
    data class FetchEmployees(val name: String) : SearchEmployeesExternalMsg()
    data class SelectEmployee(val id: Long) : SearchEmployeesExternalMsg()
    object Close : SearchEmployeesExternalMsg()
    data object CloseDocumentError : SearchEmployeesExternalMsg()
    object ClearQuerySearch : SearchEmployeesExternalMsg()
    data object UpdateState : SearchEmployeesExternalMsg()
}
