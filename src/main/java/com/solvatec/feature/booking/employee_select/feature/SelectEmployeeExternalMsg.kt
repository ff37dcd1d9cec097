/*
 * Declares the closed set of messages in the external branch of SelectEmployeeMsg for employee
 * selection. Cases that carry nothing are singleton objects. Cases that pick an item carry its
 * Long id, and cases that search or add carry a String.
 */
package com.solvatec.feature.booking.employee_select.feature

/**
 * Because the class is sealed, every subclass is listed here, so a when over this type can cover
 * all cases without an else branch.
 */
sealed class SelectEmployeeExternalMsg : SelectEmployeeMsg {
    data object Refresh : SelectEmployeeExternalMsg()
    data object Close : SelectEmployeeExternalMsg()
    data object CloseSelectionScreen : SelectEmployeeExternalMsg()
    data object Document : SelectEmployeeExternalMsg()
    /**
     * Data classes compare by value, so two SelectDocument messages with the same id are equal.
     */
    data class SelectDocument(val id: Long) : SelectEmployeeExternalMsg()
    data object Company : SelectEmployeeExternalMsg()
    data class SelectCompany(val id: Long) : SelectEmployeeExternalMsg()
    data class QueryCompany(val query: String) : SelectEmployeeExternalMsg()
    data object Department : SelectEmployeeExternalMsg()
    data class SelectDepartment(val id: Long) : SelectEmployeeExternalMsg()
    data class QueryDepartment(val query: String) : SelectEmployeeExternalMsg()

    data object OpenNewProject : SelectEmployeeExternalMsg()
    data class AddProject(val name: String) : SelectEmployeeExternalMsg()
    data object ClearProject : SelectEmployeeExternalMsg()
    data object Project : SelectEmployeeExternalMsg()
    data class QueryProject(val query: String) : SelectEmployeeExternalMsg()
    data object ClearQueryProject : SelectEmployeeExternalMsg()
    data class SelectProject(val id: Long) : SelectEmployeeExternalMsg()
    data object SaveEmployeeInformation : SelectEmployeeExternalMsg()
}
