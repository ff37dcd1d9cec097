/*
 * Represents an expense report's approvers as one of two serializable variants that wrap network
 * response types.
 */
package com.solvatec.core.presentation.entities.expense

import com.solvatec.core.network.specs.expense.responses.ExpenseReportApproverPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApproversForSchemeResponse
import kotlinx.serialization.Serializable

/**
 * Without a SerialName, kotlinx encodes each subclass under its fully qualified name, so moving or
 * renaming a subclass breaks previously serialized data.
 */
@Serializable
sealed class ExpenseReportApprovers() {

    @Serializable
    data class ApprovalScheme(
        val steps: List<ExpenseReportApproversForSchemeResponse.Step>,
        val stepsResolution: ExpenseReportApproversForSchemeResponse.StepsResolution
    ) : ExpenseReportApprovers()

    /**
     * Carries only a list of approvers, with no steps or resolution.
     */
    @Serializable
    data class AuthorizingPerson(
        val approvers: List<ExpenseReportApproverPartResponse>
    ) : ExpenseReportApprovers()
}
