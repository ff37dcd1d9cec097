/*
 * Holds the immutable, serializable state for choosing an employee's booking details: the selected
 * document, company, department and project ids, the search text for projects, departments and
 * companies, and the progress of loading and adding projects.
 */
package com.solvatec.feature.booking.employee_select.feature

import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SelectEmployeeState(
    @Transient
    val currentIds: BookingItemPartResponse.CartEmployeeItem? = null,
    @Serializable(with = LocalDateTimeIso8601Serializer::class)
    val serviceEnds: LocalDateTime?,
    @Transient
    val accountRights: AccountResponse.Rights? = null,
    val isReserved: Boolean,
    val isReadOnly: Boolean,
    val isNotFirstInTransfer: Boolean,
    val operation: Operation<Unit, Unit>?,
    val serviceId: Long,
    @Transient
    val allowedDocuments: List<DocumentType>? = null,
    val employee: BookingItemPartResponse.EmployeeInfo,
    val selectDocumentId: Pair<Long?, Boolean>,
    val selectCompanyId: Pair<Long?, Boolean>,
    val selectDepartmentId: Pair<Long?, Boolean>,
    val selectProjectId: Pair<Long?, Boolean>,
    val queryProject: String,
    val queryDepartment: String,
    val queryCompany: String,
    @Transient
    val projects: List<ProjectFull> = emptyList(),
    val projectOperation: Operation<NetworkFailure, Unit>,
    val addingProjectOperation: Operation<NetworkFailure, ProjectFull>?,
    val hasDefaultProject: Boolean
)
