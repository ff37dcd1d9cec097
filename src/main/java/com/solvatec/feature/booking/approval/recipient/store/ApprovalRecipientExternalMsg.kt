/*
 * Defines a closed set of ApprovalRecipientMsg variants: actions with no payload are data objects,
 * and actions on one item are data classes carrying a Long id.
 */
package com.solvatec.feature.booking.approval.recipient.store

import com.solvatec.feature.booking.approval.common.ApprovalRecipientAnalyticEvent

/**
 * Because the class is sealed, a when over these variants can be exhaustive, so adding a variant
 * makes every such when handle it.
 */
sealed class ApprovalRecipientExternalMsg : ApprovalRecipientMsg {

    data object Refresh : ApprovalRecipientExternalMsg()

    data class ProcessAnalytic(val event: ApprovalRecipientAnalyticEvent) : ApprovalRecipientExternalMsg()

    data class OpenServiceEmployees(val serviceId: Long) : ApprovalRecipientExternalMsg()

    data class OpenService(val serviceId: Long) : ApprovalRecipientExternalMsg()

    data class RemoveService(val serviceId: Long) : ApprovalRecipientExternalMsg()

    data class OpenServiceTripDetail(val serviceId: Long) : ApprovalRecipientExternalMsg()

    data class OpenTravelViolation(val serviceId: Long) : ApprovalRecipientExternalMsg()

    data class OpenServiceAnalytics(val serviceId: Long) : ApprovalRecipientExternalMsg()

    /**
     * Unlike the other id-carrying variants, this one is keyed by an analytic id, not a service
     * id.
     */
    data class OpenAddAnalytics(val analyticId: Long) : ApprovalRecipientExternalMsg()

    data object CloseBookingBanner : ApprovalRecipientExternalMsg()

    data object Approve : ApprovalRecipientExternalMsg()

    data object Reject : ApprovalRecipientExternalMsg()

    data object OpenTravelChat : ApprovalRecipientExternalMsg()

    data object Close : ApprovalRecipientExternalMsg()
}
