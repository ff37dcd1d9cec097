/*
 * Models the approvers returned for an expense report scheme: a list of approval steps, each with
 * an id, a condition of approval and approvers, plus one resolution value covering all steps.
 */
package com.solvatec.core.network.specs.expense.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Steps are read from the approvalStepApprovers key, while stepsResolution uses its property name
 * as its JSON key.
 */
@Serializable
data class ExpenseReportApproversForSchemeResponse(
    @SerialName("approvalStepApprovers")
    val steps: List<Step>,
    val stepsResolution: StepsResolution
) {

    @Serializable
    data class Step(
        val stepId: Long,
        val conditionOfApproval: Condition,
        val approvers: List<ExpenseReportApproverPartResponse>
    ) {
        @Serializable
        enum class Condition {
            @SerialName("AllApprovers")
            ALL_APPROVERS,

            @SerialName("OneOfApproversAndSendAll")
            ONE_OF_APPROVERS_AND_SEND_ALL,

            @SerialName("OneOfApproversAndSendSelected")
            ONE_OF_APPROVERS_AND_SEND_SELECTED
        }
    }

    /**
     * Constants are matched by their SerialName strings, not by their Kotlin names.
     */
    @Serializable
    enum class StepsResolution {
        @SerialName("Normal")
        NORMAL,

        @SerialName("Error")
        ERROR,

        @SerialName("SelfApprove")
        SELF_APPROVE
    }
}
