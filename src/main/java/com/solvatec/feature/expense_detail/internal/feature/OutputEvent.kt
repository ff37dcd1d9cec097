/*
 * Defines the events the expense-detail feature emits outward: closing, opening the scan,
 * attachments, approve and history screens, announcing an approval change, reporting an edited or
 * removed report part, and posting an in-app notification.
 */
package com.solvatec.feature.expense_detail.internal.feature

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers

internal sealed class OutputEvent {
    object Close : OutputEvent()
    object OpenScanTicket : OutputEvent()
    object ApproveReportChange : OutputEvent()

    /**
     * Sends the report part together with whether the report already exists, so the receiver gets
     * both in one event.
     */
    data class OpenAttachedFiles(
        val reportIsCreated: Boolean,
        val report: ExpenseReportPartResponse
    ) : OutputEvent()

    data class OpenApprove(val approvers: ExpenseReportApprovers) :
        OutputEvent()

    data class OpenHistory(
        val emailOfCreator: String,
        val approves: List<ExpenseReportApprovePartResponse>
    ) : OutputEvent()

    /**
     * Each subclass overrides value with its own constructor property, so a consumer can read
     * value from Change or Remove without matching the subtype first.
     */
    sealed class ReportChange(open val value: ExpenseReportPartResponse) : OutputEvent() {
        data class Change(override val value: ExpenseReportPartResponse) : ReportChange(value)
        data class Remove(override val value: ExpenseReportPartResponse) : ReportChange(value)
    }

    data class SendNotification(val message: InAppNotificationService.Message) : OutputEvent()
}
