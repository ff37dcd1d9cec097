/*
 * Models the JSON body listing approvers for a travel approval, decoded with kotlinx.serialization
 * into steps and pre-steps that each name a completion condition and their approvers.
 */
package com.solvatec.core.network.specs.travelapproval.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TravelApprovalApproversResponse(
    val canSkipApproval: Boolean,
    val preSteps: List<PreStep>,
    val steps: List<Step>,
) {
    /**
     * Name parts and employeeId may be null, but since they have no default values, each key must
     * still appear in the JSON.
     */
    @Serializable
    data class Approver(
        val userId: String,
        val email: String,
        val firstName: String?,
        val lastName: String?,
        val middleName: String?,
        val employeeId: Long?,
    )
    @Serializable
    data class PreStep(
        val id: Long,
        val stepCondition: StepCondition,
        val approvers: List<Approver>,
    )
    /**
     * Unlike PreStep, carries a free-form type string.
     */
    @Serializable
    data class Step(
        val id: Long,
        val stepCondition: StepCondition,
        val approvers: List<Approver>,
        val type: String,
    )
    @Serializable
    enum class StepCondition{
        /**
         * With default Json settings, a condition string other than these three names makes
         * decoding fail.
         */
        @SerialName("AllApprovers")
        ALL_APPROVERS,
        @SerialName("OneOfApproversAndSendAll")
        ONE_OF_ALL_APPROVERS_AND_SEND_ALL,
        @SerialName("OneOfApproversAndSendSelected")
        ONE_OF_ALL_APPROVERS_AND_SEND_SELECTED,
    }
    @Serializable
    enum class Type{
        @SerialName("All")
        ALL,
        @SerialName("TravelPolicy")
        TRAVEL_POLICY,
    }
}
