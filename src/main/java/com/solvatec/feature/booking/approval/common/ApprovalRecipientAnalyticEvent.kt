/*
 * Defines the analytics events for an approval order screen and its result dialogs. Each subclass
 * stands for one user action or dialog and carries an Id. The input property maps the subclass to
 * a fixed event name and a string parameter map built from that Id. The two service events also
 * add a "service" entry.
 */
package com.solvatec.feature.booking.approval.common

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.analytics.internal.EventInput
import com.solvatec.core.analytics.internal.event
import com.solvatec.core.network.common.analytics.convertToAnalyticName
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse

/**
 * Being sealed, the when in input must cover every subclass, so a new event class won't compile
 * until it gets an event name there.
 */
sealed class ApprovalRecipientAnalyticEvent : AnalyticEvent {
    data class Opened(val id: Id) : ApprovalRecipientAnalyticEvent()
    /**
     * The service type is stored raw and converted to its analytic name only when input is read.
     */
    data class DeleteServicePressed(val id: Id, val service: BookingItemPartResponse.Type) : ApprovalRecipientAnalyticEvent()
    data class EditedServicePressed(val id: Id, val service: BookingItemPartResponse.Type) : ApprovalRecipientAnalyticEvent()
    data class ApprovedPressed(val id: Id) : ApprovalRecipientAnalyticEvent()
    data class RejectPressed(val id: Id) : ApprovalRecipientAnalyticEvent()
    data class PayPressed(val id: Id) : ApprovalRecipientAnalyticEvent()
    data class CommentedApproval(val id: Id) : ApprovalRecipientAnalyticEvent()
    data class CommentedReject(val id: Id) : ApprovalRecipientAnalyticEvent()
    data class SuccessfullyPaidOpened(val id: Id) : ApprovalRecipientAnalyticEvent()
    data class BookingErrorOpened(val id: Id) : ApprovalRecipientAnalyticEvent()
    data class PriceChanged(val id: Id) : ApprovalRecipientAnalyticEvent()

    /**
     * All identifiers are optional, so an event can carry any subset of them.
     */
    data class Id(
        val tripID: String? = null,
        val basketID: String? = null,
        val expenseID: String? = null,
        val applicationID: String? = null
    ) {
        /**
         * Only non-null IDs become entries. For example, Id(tripID = "t1", applicationID = "a9")
         * yields {tripID=t1, applicationID=a9}, and an all-null Id yields an empty map.
         */
        fun toAnalytic(): Map<String, String> = listOfNotNull(
            tripID?.let { "tripID" to it },
            basketID?.let { "basketID" to it },
            expenseID?.let { "expenseID" to it },
            applicationID?.let { "applicationID" to it }
        ).toMap()
    }

    /**
     * Recomputed on each read. Adding the "service" map can't overwrite an ID entry, because Id
     * never produces that key.
     */
    override val input: EventInput
        get() = when (this) {
            is Opened -> event("approvals_order_opened", id.toAnalytic())
            is DeleteServicePressed -> event("approvals_order_delete_service_pressed",
                id.toAnalytic() + mapOf("service" to convertToAnalyticName(service))
            )
            is EditedServicePressed -> event("approvals_order_analytics_edit_pressed",
                id.toAnalytic() + mapOf("service" to convertToAnalyticName(service))
            )
            is ApprovedPressed -> event("approvals_order_approval_button_pressed",
                id.toAnalytic()
            )
            is RejectPressed -> event("approvals_order_reject_button_pressed",
                id.toAnalytic()
            )
            is PayPressed -> event("approvals_order_pay_button",
                id.toAnalytic()
            )
            is CommentedApproval -> event("approvals_order_approval_comment_added",
                id.toAnalytic()
            )
            is CommentedReject -> event("approvals_order_reject_comment_added",
                id.toAnalytic()
            )
            is SuccessfullyPaidOpened -> event("successfully_paid_dialogue_opened",
                id.toAnalytic()
            )
            is BookingErrorOpened -> event("booking_error_dialogue_opened",
                id.toAnalytic()
            )
            is PriceChanged -> event("price_change_dialogue_opened",
                id.toAnalytic()
            )
        }
}
