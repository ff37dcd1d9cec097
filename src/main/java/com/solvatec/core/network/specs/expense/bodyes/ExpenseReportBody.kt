/*
 * Carries an expense report as a kotlinx.serialization body, reusing the status, data and file
 * types nested in ExpenseReportPartResponse, with both dates encoded through
 * LocalDateTimeISO8601Serializer.
 */
package com.solvatec.core.network.specs.expense.bodyes

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
data class ExpenseReportBody(
    val id: Long,
    val name: String,
    val status: ExpenseReportPartResponse.Status,
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkInDate: LocalDateTime,
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    val checkOutDate: LocalDateTime,
    val companyId: Long,
    val employeeId: Long,
    val data: ExpenseReportPartResponse.Data,
    val itemIds: List<Long>,
    @SerialName("imageLinks")
    val files: List<ExpenseReportPartResponse.File>
)
