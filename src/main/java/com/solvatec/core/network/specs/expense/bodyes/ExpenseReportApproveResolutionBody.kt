/*
 * Serializable body pairing a message, an event date and a resolution value, where the date is
 * written and read through Kalendar's ISO8601Serializer rather than default serialization.
 */
package com.solvatec.core.network.specs.expense.bodyes

import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar
import stg.datetime.calendar.Kalendar.Companion.ISO8601Serializer

@Serializable
data class ExpenseReportApproveResolutionBody(
    val message: String,
    @Serializable(ISO8601Serializer::class)
    val eventDate: Kalendar,
    val resolution: ExpenseReportApprovePartResponse.Resolution
)
