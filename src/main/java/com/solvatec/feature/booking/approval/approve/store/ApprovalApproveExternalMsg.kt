/*
 * Messages from outside the approve store, one per user action such as changing the option or
 * comment, sending, or going back.
 */
package com.solvatec.feature.booking.approval.approve.store

sealed class ApprovalApproveExternalMsg: ApprovalApproveMsg {
  data object BookingOpened : ApprovalApproveExternalMsg()

  data class ChangeOption(val newValue: ApprovalApproveState.Option) : ApprovalApproveExternalMsg()

  data object OpenConditionsTariffs : ApprovalApproveExternalMsg()

  data object Send : ApprovalApproveExternalMsg()

  data class ChangeComment(val newValue: String) : ApprovalApproveExternalMsg()

  data object Back : ApprovalApproveExternalMsg()
}
