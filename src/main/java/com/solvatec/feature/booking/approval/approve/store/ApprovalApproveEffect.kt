/*
 * Closed set of side effects the approval-approve store can request: observers, analytics,
 * notifications and cart-keyed approve and payment actions.
 */
package com.solvatec.feature.booking.approval.approve.store

import com.solvatec.core.analytics.events.AnalyticEvent
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

internal sealed class ApprovalApproveEffect {
    /**
     * Data objects carry no payload, so each is a single shared instance.
     */
    data object ObserveInputEvent : ApprovalApproveEffect()

    data object ObserveBooking : ApprovalApproveEffect()

    data object ObserveFeatureFlags : ApprovalApproveEffect()

    data class SendAnalytics(val event: AnalyticEvent) : ApprovalApproveEffect()

    /**
     * The notification carries a title as an Int and its snackbar type.
     */
    data class ShowInAppNotification(
        val titleId: Int,
        val notificationType: SolvatecSnackbarLayout.NotificationType
    ) : ApprovalApproveEffect()

    /**
     * The approval request bundles the cart id, the approval id and the message text.
     */
    data class SendApprove(
        val cartId: Long,
        val approvalId: String,
        val message: String
    ) : ApprovalApproveEffect()

    /**
     * Each payment-related effect is identified by a cart id as a Long.
     */
    data class ResumePayment(val cartId: Long) : ApprovalApproveEffect()

    data class Pay(val cartId: Long) : ApprovalApproveEffect()

    data class SendOutputEvent(val event: ApprovalApproveOutputEvent) : ApprovalApproveEffect()

    data class CheckCartBeforePaying(val cartId: Long) : ApprovalApproveEffect()

    data class CancelPayment(val cartId: Long) : ApprovalApproveEffect()
}
