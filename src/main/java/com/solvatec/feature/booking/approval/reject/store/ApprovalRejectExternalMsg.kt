/*
 * Messages coming from the screen: comment edits, a send request and back navigation.
 */
package com.solvatec.feature.booking.approval.reject.store

sealed class ApprovalRejectExternalMsg : ApprovalRejectMsg {
    data class ChangeComment(val newValue: String) : ApprovalRejectExternalMsg()

    data object Send : ApprovalRejectExternalMsg()

    data object Back : ApprovalRejectExternalMsg()
}
