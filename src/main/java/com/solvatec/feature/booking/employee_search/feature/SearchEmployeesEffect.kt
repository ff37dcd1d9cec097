/*
 * Commands the search store hands to its effect handler: loading employees and the service item,
 * adding an employee and a default project, and sending notifications or output events.
 */
package com.solvatec.feature.booking.employee_search.feature

import com.solvatec.core.in_app_notification.InAppNotificationService

sealed class SearchEmployeesEffect {
    data class FetchEmployee(val name: String) : SearchEmployeesEffect()
    data class FetchItem(val id: Long) : SearchEmployeesEffect()
    /**
     * One employee is added to several item ids with a single effect.
     */
    data class AddEmployee(val itemIds: List<Long>, val employeeId: Long) : SearchEmployeesEffect()
    data class AddDefaultProject(val itemId: Long, val employeeId: Long, val projectId: Long) : SearchEmployeesEffect()
    data class SendNotification(val message: InAppNotificationService.Message) : SearchEmployeesEffect()
    data class SendOutputEvent(val event: SearchEmployeesOutputEvent) : SearchEmployeesEffect()
}
