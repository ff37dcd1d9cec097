/*
 * Holds one document record for kotlinx.serialization: its id, two sets of person-name fields, a
 * selection flag, a type, an optional due date and a number.
 */
package com.solvatec.core.network.specs.employees.responses

import com.solvatec.core.network.common.dto.DocumentType
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

/**
 * Only dueDate may be null, and it is encoded and decoded through LocalDateTimeISO8601Serializer
 * rather than the default LocalDateTime serializer.
 */
@Serializable
data class DocumentDto(
    val id: Long,
    val name: String,
    val patronymic: String,
    val surname: String,
    val firstName: String,
    val middleName: String,
    val lastName: String,
    val selected: Boolean,
    val type: DocumentType,

    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val dueDate: LocalDateTime?,
    val number: String
)
