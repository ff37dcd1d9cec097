/*
 * Messages that only this module can create: results of network and BookingStore calls wrapped in
 * Either with the failure on the left, plus flag and booking updates and three payment steps.
 */
package com.solvatec.feature.booking.approval.approve.store

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.feature.booking.BookingStore
import io.github.quarito.monadic.either.Either

internal sealed class ApprovalApproveInternalMsg: ApprovalApproveMsg {
  data class UpdatedFeatureFlags(val orderEnabled: Boolean) : ApprovalApproveInternalMsg()

  data class CompletedSendApprove(val response: Either<NetworkResponseFailure, Unit>) : ApprovalApproveInternalMsg()

  data class ChangedBooking(val value: BookingResponse) : ApprovalApproveInternalMsg()

  data class CompletedCheckCartBeforePaying(val value: Either<BookingStore.CheckBeforePayingFailure, Unit>) : ApprovalApproveInternalMsg()

  /**
   * Plain classes rather than data classes, so CompletedPay and CompletedCancelPayment get no
   * value-based equals or toString.
   */
  class CompletedPay(val value: Either<BookingStore.PayFailure, BookingStore.PaySuccess>) : ApprovalApproveInternalMsg()

  class CompletedCancelPayment(val response: Either<NetworkResponseFailure, Unit>) : ApprovalApproveInternalMsg()

  /**
   * These mirror ApprovalApproveInputEvent's objects but belong to the message hierarchy.
   */
  data object Pay : ApprovalApproveInternalMsg()

  data object ResumePayment : ApprovalApproveInternalMsg()

  data object CancelPayment : ApprovalApproveInternalMsg()
}
