/*
 * Messages the effect handler dispatches back into the update: a forwarded input event, or the
 * Either result of a first fetch or of a refresh. Both results have the same type, so only the
 * message class shows which request finished.
 */
package com.solvatec.feature.expense_approval_list.internal.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import com.solvatec.feature.expense_approval_list.ExpenseApprovalReportsListFeatureApi

import io.github.quarito.monadic.either.Either

internal sealed class InternalMsg : Msg {
    data class FetchInputEvent(val value: ExpenseApprovalReportsListFeatureApi.InputEvent) : InternalMsg()

    data class CompletedFetchReports(val response: Either<NetworkResponseFailure, List<ExpenseReportApprovePartResponse>>) : InternalMsg()

    data class CompletedRefreshReports(val response: Either<NetworkResponseFailure, List<ExpenseReportApprovePartResponse>>) : InternalMsg()

}
