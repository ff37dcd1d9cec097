/*
 * Holds the decoded shape of one employee's details as a serializable data class: identity,
 * contact and status fields, a birthday parsed from ISO 8601 text by a dedicated serializer, and
 * lists of bonuses, documents, companies, projects and tags.
 */
package com.solvatec.core.network.specs.employees.responses

import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.core.network.specs.tags.dto.TagDto
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Of all the properties, only departments has a default value, so under standard
 * kotlinx.serialization rules it is the only one that may be missing from the input.
 */
@Serializable
data class EmployeeDetailsResponse(
    val id: Long,
    val externalId: String,
    val surname: String,
    val name: String,
    val patronymic: String,
    val mobilePhone: String,
    val email: String,
    val code: String,
    val code3: String,
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val birthday: LocalDateTime,
    val underage: Boolean,
    val sex: Sex,
    val status: StatusString,
    val employeeNumber: String,
    val emailEditable: Boolean,
    val bonuses: List<BonusDto>,
    val documents: List<DocumentDto>,
    val companies: List<Company>,
    val departments: List<EmployeeDepartmentDto>? = null,
    val projects: List<Project>,
    val tags: List<TagDto>,
    val approvalSchemeId: Long?,
    val approvalExpenseReportSchemeId: Long?,
    val projectId: Long?,
    val position: String,
)
