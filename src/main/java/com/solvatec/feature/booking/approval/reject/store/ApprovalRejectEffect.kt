/*
 * Side effects the reject store asks its handler to run: snackbar notifications, the reject
 * request, analytics and events passed out of the flow.
 */
package com.solvatec.feature.booking.approval.reject.store

import com.solvatec.feature.booking.approval.common.ApprovalRecipientAnalyticEvent
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

internal sealed class ApprovalRejectEffect {
    data class ShowInAppNotification(
        val titleId: Int,
        val notificationType: SolvatecSnackbarLayout.NotificationType,
    ) : ApprovalRejectEffect()

    /**
     * Carries the cart, the approval and the comment text needed to send the rejection.
     */
    data class SendReject(
        val cartId: Long,
        val approvalId: String,
        val message: String
    ) : ApprovalRejectEffect()

    data class SendAnalytics(
        val event: ApprovalRecipientAnalyticEvent,
    ) : ApprovalRejectEffect()

    data class SendOutputEvent(val event: ApprovalRejectOutputEvent) : ApprovalRejectEffect()
}
