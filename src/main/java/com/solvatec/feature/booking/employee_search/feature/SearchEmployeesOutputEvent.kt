/*
 * Defines the events sent outward: either a selection, carrying the chosen employee, its booking
 * item and the allowed document types, or a plain close.
 */
package com.solvatec.feature.booking.employee_search.feature

import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse

sealed class SearchEmployeesOutputEvent {
    data class SelectEmployee(
        val serviceId: Long,
        val employee: BookingItemPartResponse.EmployeeInfo,
        val isReserved: Boolean,
        val isFirstInTransfer: Boolean,
        val newItem: BookingItemPartResponse,
        val allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
    ) : SearchEmployeesOutputEvent()

    object Close : SearchEmployeesOutputEvent()
}
