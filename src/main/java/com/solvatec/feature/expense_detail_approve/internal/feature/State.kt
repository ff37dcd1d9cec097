/*
 * Immutable, serializable state holding the report's approvers, the approvers selected so far and
 * a comment string.
 */
package com.solvatec.feature.expense_detail_approve.internal.feature

import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import kotlinx.serialization.Serializable

@Serializable
internal data class State(
    val approvers: ExpenseReportApprovers,
    val selectedApprovers: List<SelectedApprover>,
    val comment: String,
) {
    /**
     * Sealed, so each selection is either a bare user id or a user id tied to a step id, and
     * serialization keeps which one it was.
     */
    @Serializable
    sealed class SelectedApprover {
        @Serializable
        data class User(
            val id: String,
        ) : SelectedApprover()

        @Serializable
        data class UserWithStep(
            val id: String,
            val stepId: Long,
        ) : SelectedApprover()
    }
}
