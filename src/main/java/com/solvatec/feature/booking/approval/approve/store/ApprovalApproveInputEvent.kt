/*
 * Three payment events kept outside ApprovalApproveMsg, named like three objects in
 * ApprovalApproveInternalMsg.
 */
package com.solvatec.feature.booking.approval.approve.store

sealed class ApprovalApproveInputEvent {
  data object Pay : ApprovalApproveInputEvent()
  data object CancelPayment : ApprovalApproveInputEvent()
  data object ResumePayment : ApprovalApproveInputEvent()
}
