/*
 * Defines a sealed set of outgoing events, so a when over ListEmployeesOutputEvent can cover every
 * case without an else branch; UpdateCart and Close are singletons with no payload.
 */
package com.solvatec.feature.booking.employees_list.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse

sealed class ListEmployeesOutputEvent {
    data class SendNotification(val message: InAppNotificationService.Message) :
        ListEmployeesOutputEvent()

    object UpdateCart : ListEmployeesOutputEvent()

    object Close : ListEmployeesOutputEvent()

    /**
     * Carries the service id, the ids already added, and a map from each employee code to its
     * allowed document types.
     */
    data class EmployeeAdd(
        val serviceId: Long,
        val allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
        val isNotFirstInTransfer: Boolean,
        val isReserved: Boolean,
        val previouslyAdded: List<Long>
    ) : ListEmployeesOutputEvent()

    /**
     * Unlike EmployeeAdd, this carries one existing employee with its cart values and adds an
     * isReadOnly flag.
     */
    data class EmployeeOpen(
        val serviceId: Long,
        val employee: BookingItemPartResponse.EmployeeInfo,
        val values: BookingItemPartResponse.CartEmployeeItem,
        val isReserved: Boolean,
        val isReadOnly: Boolean,
        val isNotFirstInTransfer: Boolean,
        val allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>
    ) : ListEmployeesOutputEvent()
}
