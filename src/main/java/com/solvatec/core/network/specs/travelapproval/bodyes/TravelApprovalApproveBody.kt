/*
 * Serializable request body for approving a travel cart, carrying user ids, a message with an
 * employee's name, email, date and comment, per-step approver lists, and an approval type.
 * kotlinx.serialization encodes the nested classes, and the message date goes through a UTC
 * ISO-8601 serializer.
 */
package com.solvatec.core.network.specs.travelapproval.bodyes

import kotlinx.datetime.LocalDate
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import stg.datetime.datetime.LocalDateIso8601SerializerUTC

@Serializable
data class TravelApprovalApproveBody(
    val users: List<String>,
    val message: Message,
    val cartId: Long,
    /**
     * Настройки шагов согласования: для каждого шага (по id) — список согласующих.
     */
    val stepsSettings: List<StepSetting>,
    val approveType: ApproveType
) {
    @Serializable
    data class Message(
        val name: String,
        val email: String,
        @Serializable(LocalDateIso8601SerializerUTC::class)
        val date: LocalDate,
        val comment: String,
        val employeeId: Long
    )

    @Serializable
    data class StepSetting(
        val id: Long,
        val approvers: List<String>
    )

    @Serializable
    enum class ApproveType {
        /**
         * On the wire these constants appear as the lowercase strings "default" and "options", not
         * as their Kotlin names.
         */
        @SerialName("default") Default,
        @SerialName("options") Options
    }
}
