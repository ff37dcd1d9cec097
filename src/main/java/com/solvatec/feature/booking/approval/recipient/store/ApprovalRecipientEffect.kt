package com.solvatec.feature.booking.approval.recipient.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.feature.booking.approval.common.ApprovalRecipientAnalyticEvent

/**
 * Sealed, so a when expression over effects must cover every subclass and fails to compile when
 * one is added.
 */
internal sealed class ApprovalRecipientEffect {


    data object ObserveInputEvents : ApprovalRecipientEffect()

    data object ObserveFeatureFlags : ApprovalRecipientEffect()

    data object FetchBooking : ApprovalRecipientEffect()

    data object RefreshBooking : ApprovalRecipientEffect()

    data object UpdateProjects : ApprovalRecipientEffect()

    data object ObserveAccountInfo : ApprovalRecipientEffect()

    data object ObserveBooking : ApprovalRecipientEffect()

    data class SendOutputEvent(val event: ApprovalRecipientOutputEvent) : ApprovalRecipientEffect()

    /**
     * Takes a list despite the singular name, so one effect can remove several services.
     */
    data class RemoveServiceById(val serviceIds: List<Long>) : ApprovalRecipientEffect()

    data class SendAnalytics(val event: ApprovalRecipientAnalyticEvent) : ApprovalRecipientEffect()

    data class SendNotification(val message: InAppNotificationService.Message) :
        ApprovalRecipientEffect()
}
