/*
 * Holds the serializable state of the expense detail feature. It combines the report and its
 * settings with the expense tickets, prepayments and scanned tickets, each kept as a list of
 * Identifiable items. It also keeps one nullable Operation per report action, plus flags and
 * account rights for scanning, approval and attached files. The nested Ticket type wraps its
 * editable fields in Validateable, so each of those fields can carry a ValidationError.
 */
package com.solvatec.feature.expense_detail.internal.feature

import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi
import com.solvatec.feature.expense_detail.internal.model.ValidationError
import kotlinx.datetime.LocalDateTime
import kotlinx.serialization.Serializable
import stg.datetime.serialization.LocalDateTimeISO8601Serializer
import stg.presentation.business.Validateable
import stg.std.types.Identifiable

@Serializable
internal data class State(
    val mode: ExpenseDetailFeatureApi.Mode,
    val report: ExpenseReportPartResponse?,
    val settings: ExpenseSettingsResponse,
    val expenses: List<Identifiable<Ticket>>,
    val prepayments: List<Identifiable<ExpenseReportPartResponse.Data.Prepayment>>,
    val scannedTicket: List<Identifiable<ExpenseScannerTicketResponse>>,
    val fetchReportOperation: Operation<Unit, Unit>?,
    val createReportOperation: Operation<Unit, Unit>?,
    val updateReportOperation: Operation<Unit, Unit>?,
    val removeReportOperation: Operation<Unit, Unit>?,
    val approveReportOperation: Operation<Unit, Unit>?,
    val updateReportFilesOperation: Operation<Unit, Unit>?,
    val isScannerAvailable: Boolean,
    val isFeatureApproveAvailable: Boolean,
    val isFeatureAttachedFilesEnabled: Boolean,
    val accountRightsCreateExpenseReports: AccountResponse.Rights.CreateExpenseReports,
    val approvers: ExpenseReportApprovers?,
) {

    /**
     * Number, name, amount and vat are wrapped in Validateable, while vatRate, type and date are
     * plain values. Amount and vat each pair a String with a Float. The date property names
     * LocalDateTimeISO8601Serializer, so it serializes through that serializer.
     */
    @Serializable
    data class Ticket(
        val number: Validateable<String, ValidationError>,
        val name: Validateable<String, ValidationError>,
        val amount: Validateable<Pair<String, Float>, ValidationError>,
        val vat: Validateable<Pair<String, Float>, ValidationError>,
        val vatRate: ExpenseScannerTicketResponse.VatRate,
        val type: ExpenseScannerTicketResponse.Ticket.Type,
        @Serializable(with = LocalDateTimeISO8601Serializer::class)
        val date: LocalDateTime,
    )
}
