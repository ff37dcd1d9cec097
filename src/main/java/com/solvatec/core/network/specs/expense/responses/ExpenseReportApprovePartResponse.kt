/*
 * Models one approver's part in an expense report's approval as decoded with
 * kotlinx.serialization: who acted, the resolution, an optional step id and event date, and the
 * attached messages. Dates are parsed by Kalendar's ISO 8601 serializer.
 */
package com.solvatec.core.network.specs.expense.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.calendar.Kalendar

@Serializable
data class ExpenseReportApprovePartResponse(
    val id: String,
    val userId: String,
    val expenseReportId: Long,
    val messages: List<Message>,
    val resolution: Resolution,
    val approvalStepId: Long?,
    @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val eventDate: Kalendar?,
    val approverName: String,
    val email: String
) {
    @Serializable
    enum class Resolution {
        /**
         * Each SerialName is the exact wire string, so with default Json settings any other
         * resolution text fails to decode.
         */
        @SerialName("WaitingApprove") WAITING_APPROVE,
        @SerialName("Approved") APPROVED,
        @SerialName("Declined") DECLINED,
        @SerialName("AutoApproved") AUTO_APPROVED,
        @SerialName("AutoDeclined") AUTO_DECLINED
    }

    /**
     * Unlike the parent's nullable eventDate, date here is required, so with default settings a
     * message without one fails to decode.
     */
    @Serializable
    data class Message(
        val name: String,
        val email: String,
        @Serializable(with = Kalendar.Companion.ISO8601Serializer::class) val date: Kalendar,
        val comment: String,
        val showResolution: Boolean
    )
}
