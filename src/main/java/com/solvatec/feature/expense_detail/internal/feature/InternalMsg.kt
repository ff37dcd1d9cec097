/*
 * Defines the closed set of internal messages for the expense detail feature, each carrying a
 * result as plain data. Most subtypes wrap a network outcome as Either, with
 * NetworkResponseFailure on the left and the payload on the right. Because InternalMsg is sealed
 * and implements Msg, a when over it can be exhaustive without an else branch.
 */
package com.solvatec.feature.expense_detail.internal.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveBody
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import io.github.quarito.monadic.either.Either

sealed class InternalMsg : Msg {
    /**
     * Type names which save happened (create or update, with or without approval), and result
     * holds its Boolean outcome.
     */
    data class SendNotification(val type: Type, val result: Boolean) : InternalMsg() {
        enum class Type { CREATE, UPDATE, CREATE_WITH_APPROVE, UPDATE_WITH_APPROVE }
    }

    data class SendToApprove(val value: ExpenseReportApproveBody) : InternalMsg()
    data class ScannedTicket(val value: ExpenseScannerTicketResponse) : InternalMsg()
    data class ChangeFeatureFlags(val isScannerAvailable: Boolean) : InternalMsg()
    data class FetchExpenseSettings(val response: ExpenseSettingsResponse) : InternalMsg()
    data class ReplaceAttachedFiles(val value: List<ExpenseReportPartResponse.File>) : InternalMsg()
    data class ApproversFetched(val response: Either<NetworkResponseFailure, ExpenseReportApprovers>) : InternalMsg()

    /**
     * The right side is nullable, so a successful fetch may still carry no report, and handlers
     * must treat that apart from failure.
     */
    data class CompletedFetchReport(
        val response: Either<NetworkResponseFailure, ExpenseReportPartResponse?>,
    ) : InternalMsg()

    data class ReportUpdated(
        val response: Either<NetworkResponseFailure, ExpenseReportPartResponse>,
    ) : InternalMsg()

    data class ReportCreated(
        val response: Either<NetworkResponseFailure, ExpenseReportPartResponse>,
    ) : InternalMsg()

    /**
     * Unit? on the right means a success carries no payload, so only Left versus Right holds
     * information; the same holds for the declined and removed messages.
     */
    data class CompletedApprovedReport(
        val response: Either<NetworkResponseFailure, Unit?>,
    ) : InternalMsg()

    data class CompletedDeclinedReport(
        val response: Either<NetworkResponseFailure, Unit?>,
    ) : InternalMsg()

    data class ReportRemoved(
        val response: Either<NetworkResponseFailure, Unit?>,
    ) : InternalMsg()
}
