/*
 * Carries an employee's full details as one kotlinx.serialization payload, with the nested
 * bonuses, documents, companies, projects and tags as lists, and the birthday encoded through the
 * ISO 8601 serializer.
 */
package com.solvatec.core.network.specs.employees.requests

import com.solvatec.core.network.specs.employees.responses.BonusDto
import com.solvatec.core.network.specs.employees.responses.DocumentDto
import com.solvatec.core.network.specs.employees.responses.Project
import com.solvatec.core.network.specs.employees.types.Sex
import com.solvatec.core.network.specs.employees.types.StatusString
import com.solvatec.core.network.specs.tags.dto.TagDto
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * No property has a default, so decoding needs every field to be present under the default Json
 * settings; only approvalSchemeId and projectId may hold null, and the lists may be empty.
 */
@Serializable
data class EmployeeDetailsRequest(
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
    val bonuses: List<BonusDto>,
    val documents: List<DocumentDto>,
    val companies: List<CompanyRequest>,
    val projects: List<Project>,
    val tags: List<TagDto>,
    val approvalSchemeId: Long?,
    val projectId: Long?,
    val position: String
)
