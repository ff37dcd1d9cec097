/*
 * Holds the immutable state of an employee search: the query, the progress of the search and
 * add-employee operations, errors, reservation flags and the document types allowed per employee
 * code.
 */
package com.solvatec.feature.booking.employee_search.feature

import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only non-transient fields are encoded; employees and item are skipped and, when decoded, fall
 * back to an empty list and null, so a restored state carries no loaded results.
 */
@Serializable
data class SearchEmployeesState(
    val serviceId: Long,
    val allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
    @Transient val employees: List<BookingItemPartResponse.EmployeeInfo> = listOf(),
    val searchQuery: String,
    val searchOperation: Operation<Unit, Unit>,
    val addingEmployeeOperation: Operation<NetworkFailure, Unit>?,
    val previouslyAdded: List<Long>,
    val searchError: SearchError?,
    val isReserved: Boolean,
    val isFirstInTransfer: Boolean,
    val documentError: EmployeeDocumentError?,
    @Transient val item: BookingItemPartResponse? = null
)
