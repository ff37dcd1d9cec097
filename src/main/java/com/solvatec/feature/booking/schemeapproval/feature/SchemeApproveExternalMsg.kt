/*
 * Defines the closed set of external messages under SchemeApproveMsg. Most cases are payload-free
 * data objects, and only approver selection and comment text carry values.
 */
package com.solvatec.feature.booking.schemeapproval.feature

sealed class SchemeApproveExternalMsg : SchemeApproveMsg {
    /**
     * Holds the approver as a typed SchemeApproveState.ApproverId, not a raw value.
     */
    data class SelectApprover(val approverId: SchemeApproveState.ApproverId) : SchemeApproveExternalMsg()
    data object AutoApprove : SchemeApproveExternalMsg()
    data object CloseAutoApprove : SchemeApproveExternalMsg()
    data object SendToPay : SchemeApproveExternalMsg()
    data class Comment(val value: String) : SchemeApproveExternalMsg()
    data object Opened : SchemeApproveExternalMsg()
    data object Refresh : SchemeApproveExternalMsg()
    data object SendToApprove : SchemeApproveExternalMsg()
    data object OpenCartAnnulation : SchemeApproveExternalMsg()
    data object Close : SchemeApproveExternalMsg()
}
