/*
 * These are the states the scheme-approval screen can show: empty, loading, loaded approval steps,
 * an approval price, or a failure with a title and description.
 */
package com.solvatec.feature.booking.schemeapproval.feature

import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalApproversResponse
import stg.presentation.business.Checkable

sealed class SchemeApprovalViewState {
    data object Empty : SchemeApprovalViewState()
    data object Loading : SchemeApprovalViewState()

    data class Loaded(
        val steps: List<ApproveStep>,
        val completed: Boolean,
        val commentHolder: String,
    ) : SchemeApprovalViewState() {
        /**
         * completed pairs a done flag with a text. type holds the step's condition from the
         * travel-approval approvers response.
         */
        data class ApproveStep(
            val title: String,
            val subtitle: String,
            val approvers: List<Checkable<Approver>>,
            val information: String,
            val type: TravelApprovalApproversResponse.StepCondition,
            val completed: Pair<Boolean, String>,
        )

        /**
         * approverId is the state's approver identifier, while id is optional and may be null.
         */
        data class Approver(
            val approverId: SchemeApproveState.ApproverId,
            val id: Long?,
            val fio: String,
            val email: String,
        )
    }

    /**
     * price is already a display string, not a number.
     */
    data class Approval(
        val price: String,
    ) : SchemeApprovalViewState()

    data class Failure(
        val title: String,
        val description: String,
    ) : SchemeApprovalViewState()
}
