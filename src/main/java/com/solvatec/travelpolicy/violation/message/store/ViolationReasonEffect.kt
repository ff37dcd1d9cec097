/*
 * Declares every side effect the violation-reason store can request, from account-header
 * observation and cart refresh to analytics and saving reason text.
 */
package com.solvatec.travelpolicy.violation.message.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.travelpolicy.violation.message.TravelPolicyAnalytics

sealed class ViolationReasonEffect {
    data object ObserveAccountHeaders : ViolationReasonEffect()
    data class SendOutputEvent(val event: ViolationReasonOutputEvent) : ViolationReasonEffect()
    data class SendNotification(val message: InAppNotificationService.Message) : ViolationReasonEffect()
    data object UpdateCart : ViolationReasonEffect()
    data class SendAnalytics(val event: TravelPolicyAnalytics) : ViolationReasonEffect()
    /**
     * Pairs the raw reason text with the id of the cart item it is saved for.
     */
    data class Save(val reason: String, val itemId: Long) : ViolationReasonEffect()
}
