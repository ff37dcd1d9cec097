/*
 * Serializable sealed result naming which document check failed for an employee; every case
 * carries the employee, so consumers can name who is affected.
 */
package com.solvatec.feature.booking.employee_search.feature

import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import kotlinx.serialization.Serializable

@Serializable
sealed class EmployeeDocumentError {
    @Serializable
    data class PassportNotFound(val employee: BookingItemPartResponse.EmployeeInfo) : EmployeeDocumentError()
    @Serializable
    data class ForeignPassportNotFound(val employee: BookingItemPartResponse.EmployeeInfo) : EmployeeDocumentError()
    /**
     * Unlike the other cases, this one also carries the foreign passport document that was found,
     * alongside its employee.
     */
    @Serializable
    data class ForeignNotActive(
        val employee: BookingItemPartResponse.EmployeeInfo,
        val foreignPassport: BookingItemPartResponse.EmployeeInfo.Employee.Document,
    ) : EmployeeDocumentError()
}
