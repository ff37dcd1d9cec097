/*
 * Request bodies for approving an expense report, in two variants: approving users listed by
 * email, or approval steps each with its approvers. Both variants share the report id, message,
 * email and event time.
 */
package com.solvatec.core.network.specs.expense.bodyes

import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer

@Serializable
sealed class ExpenseReportApproveBody {
    abstract val expenseReportId: Long
    abstract val message: String
    abstract val email: String

    /**
     * Abstract properties have no backing field, so only each subclass's override is serialized.
     * That is why every override repeats the ISO 8601 serializer.
     */
    @Serializable(with = LocalDateTimeISO8601Serializer::class)
    abstract val eventDate: LocalDateTime

    /**
     * The JSON key "users" differs from the Kotlin name usersEmails, as "stepsSettings" does from
     * steps below.
     */
    @Serializable
    data class AuthorizingPerson(
        @SerialName("users")
        val usersEmails: List<String>,
        override val expenseReportId: Long,
        override val message: String,
        override val email: String,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        override val eventDate: LocalDateTime,
    ) : ExpenseReportApproveBody()

    @Serializable
    data class ApprovalScheme(
        @SerialName("stepsSettings")
        val steps: List<Step>,
        override val expenseReportId: Long,
        override val message: String,
        override val email: String,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        override val eventDate: LocalDateTime,
    ) : ExpenseReportApproveBody() {

        /**
         * Each step's approver ids are sent under "approvers" as strings, while the step id is a
         * number.
         */
        @Serializable
        data class Step(
            val id: Long,
            @SerialName("approvers")
            val approversId: List<String>,
        )
    }
}
