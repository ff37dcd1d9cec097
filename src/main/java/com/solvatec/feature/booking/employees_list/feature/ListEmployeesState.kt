/*
 * Holds, as one immutable serializable data class, the state of a booking item's employee list,
 * covering the loaded employees, allowed documents per employee code and the flags for saving and
 * read-only mode.
 */
package com.solvatec.feature.booking.employees_list.feature

import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class ListEmployeesState(
    val updateEmployeeOperation: Operation<NetworkFailure, Unit>?,
    val employeeValues: List<BookingItemPartResponse.CartEmployeeItem>,
    val serviceId: Long,
    val travellersCount: Int?,
    val employees: List<BookingItemPartResponse.EmployeeInfo?>,
    val allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
    val saving: Boolean,
    val isTransfer: Boolean,
    val isHotel: Boolean,
    val isReserved: Boolean,
    val isReadOnly: Boolean,
    val mandatoryProject: Boolean,
    @Transient val projects: List<ProjectFull> = emptyList(),
)
