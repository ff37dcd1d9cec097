/*
 * Serializable data classes for an employee autocomplete result: the employee's identity fields
 * plus nested lists of companies (each with departments), identity documents and projects. The
 * code field is decoded through a serializer declared on BookingItemPartResponse, and document due
 * dates through the ISO-8601 local date-time serializer.
 */
package com.solvatec.core.network.specs.employees.responses

import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.serializers.LocalDateTimeIso8601Serializer
import kotlinx.serialization.Serializable

/**
 * No property declares a default, so under default Json settings every key, nullable ones
 * included, must be present when decoding.
 */
@Serializable
data class EmployeeAutocompleteResponse(
    val id: Long,
    @Serializable(with = BookingItemPartResponse.EmployeeInfo.Employee.Companion.CodeSerializer::class)
    val code: BookingItemPartResponse.EmployeeInfo.Employee.Code,
    val companies: List<Company>,
    val documents: List<Document>,
    val projects: List<Project>,
    val externalId: String?,
    val name: String,
    val patronymic: String?,
    val surname: String,
    val email: String,
    val projectId: Long?,
) {
    /**
     * The ISO-8601 serializer reads dueDate from a local date-time string with no offset.
     */
    @Serializable
    data class Document(
        val id: Long,
        val firstName: String,
        val lastName: String,
        val middleName: String?,
        val name: String,
        val number: String,
        val patronymic: String?,
        val selected: Boolean,
        val surname: String,
        val type: DocumentType,
        @Serializable(with = LocalDateTimeIso8601Serializer::class)
        val dueDate: LocalDateTime?,
    )

    /**
     * Each nested Department repeats its owning companyId.
     */
    @Serializable
    data class Company(
        val companyId: Long,
        val companyName: String,
        val departments: List<Department>,
        val shortCompanyName: String?,
        val employeeId: Long,
    ) {
        @Serializable
        data class Department(
            val id: Long,
            val name: String,
            val companyId: Long,
        )
    }

    @Serializable
    data class Project(
        val id: Long,
        val name: String,
        val isArchival: Boolean,
    )
}
