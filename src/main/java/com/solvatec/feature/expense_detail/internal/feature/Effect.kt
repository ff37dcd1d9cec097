/*
 * Lists the side effects the expense report detail feature can request: forwarding output and
 * analytics events, showing a snackbar, subscribing to input events and feature flags, loading
 * settings, approvers and a report, and changing a report part. Each case carries all the data its
 * handler needs, so one effect is one complete request.
 */
package com.solvatec.feature.expense_detail.internal.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveBody
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveResolutionBody
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import stg.design.components.components.snackbar.SolvatecSnackbarLayout

/**
 * Requests handed to the effect handler, which answers only through InternalMsg.
 */
internal sealed class Effect {
    data class SendOutputEvent(val event: OutputEvent) : Effect()

    data class SendAnalyticEvent(val event: AnalyticEvent) : Effect()

    data class ShowInAppNotification(
        val titleId: Int,
        val notificationType: SolvatecSnackbarLayout.NotificationType,
    ) : Effect()

    /**
     * Cases with no payload are objects, so every request of that kind is the same single value.
     */
    object ObserveInputEvents : Effect()

    object ObserveFeatureFlags : Effect()

    object FetchExpenseSettings : Effect()

    /**
     * Carries the employee id and its CreateExpenseReports right together with the report, all in
     * one request.
     */
    data class FetchApprovers(
        val employeeId: Long,
        val rights: AccountResponse.Rights.CreateExpenseReports,
        val report: ExpenseReportPartResponse,
    ) : Effect()

    data class FetchReport(val reportId: String) : Effect()

    data class Create(val value: ExpenseReportPartResponse) : Effect()

    data class Update(val value: ExpenseReportPartResponse) : Effect()

    data class Remove(val value: ExpenseReportPartResponse) : Effect()

    /**
     * Pairs a report part with an approve body, so saving it and sending it for approval are
     * requested as one effect.
     */
    data class CreateWithApprove(
        val value: ExpenseReportPartResponse,
        val approve: ExpenseReportApproveBody,
    ) : Effect()

    data class UpdateWithApprove(
        val value: ExpenseReportPartResponse,
        val approve: ExpenseReportApproveBody,
    ) : Effect()

    /**
     * Approve and decline carry the same fields; only the case tells the handler which resolution
     * to send for approvalId.
     */
    data class SendApproveReport(
        val report: ExpenseReportPartResponse,
        val approvalId: String,
        val value: ExpenseReportApproveResolutionBody,
    ) : Effect()

    data class SendDeclinedReport(
        val report: ExpenseReportPartResponse,
        val approvalId: String,
        val value: ExpenseReportApproveResolutionBody,
    ) : Effect()
}
