/*
 * Declares the closed set of Msg values for the expense detail feature, most as parameterless data
 * objects or data classes keyed by a string id. An expense or prepayment update names its target
 * by id and wraps exactly one changed field in a nested sealed Value, so a receiver can match on
 * both levels exhaustively.
 */
package com.solvatec.feature.expense_detail.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import kotlinx.datetime.LocalDateTime

internal sealed class ExternalMsg : Msg {
    data class ExpenseSettings(val settings: ExpenseSettingsResponse) : ExternalMsg()

    data class ReplaceTicketWithItems(val id: String) : ExternalMsg()

    data object Close : ExternalMsg()
    data object Save : ExternalMsg()
    data object Remove : ExternalMsg()
    data class RemoveExpense(val id: String) : ExternalMsg()
    data class RemovePrepayment(val id: String) : ExternalMsg()
    data object OpenHistory : ExternalMsg()
    data object OpenAttachedFiles : ExternalMsg()
    data object AppendNewExpense : ExternalMsg()
    data object AppendNewPrepayment : ExternalMsg()
    data object ScanTicket : ExternalMsg()

    /**
     * The comment is a non-null String for both resolutions.
     */
    data class Approval(val value: Resolution, val comment: String) : ExternalMsg() {
        enum class Resolution {
            APPROVED,
            DECLINED,
        }
    }

    /**
     * Each message carries a single field change, so editing several fields takes several messages
     * with the same id.
     */
    data class UpdateExpense(val id: String, val newValue: Value) : ExternalMsg() {
        sealed class Value {
            data class Type(val value: ExpenseScannerTicketResponse.Ticket.Type) : Value()
            data class Date(val value: LocalDateTime) : Value()
            data class Name(val value: String) : Value()
            /**
             * Number, Vat and Amount stay as raw String text; nothing here parses or validates
             * them.
             */
            data class Number(val value: String) : Value()
            data class Vat(val value: String) : Value()
            data class VatRate(val value: ExpenseScannerTicketResponse.VatRate) : Value()
            data class Amount(val value: String) : Value()
        }
    }

    /**
     * A prepayment update can change only its method or its amount.
     */
    data class UpdatePrepayment(val id: String, val newValue: Value) : ExternalMsg() {
        sealed class Value {
            data class Type(val value: ExpenseReportPartResponse.Data.Prepayment.Method) : Value()
            data class Amount(val value: String) : Value()
        }
    }
}
