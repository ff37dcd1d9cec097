package com.solvatec.feature.expense_detail.internal.feature

import androidx.compose.ui.graphics.Color
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.presentation.business.OptionalField
import kotlinx.datetime.LocalDateTime

/**
 * Immutable snapshot of the expense detail screen; every change goes through data-class copy(),
 * never mutation.
 */
internal data class ViewState(
    val titleScreen: String,
    val isLoadingVisible: Boolean,
    val isScannerAvailable: Boolean,
    val isRemoveReportAvailable: Boolean,
    val isCancelReportAvailable: Boolean,
    val isHistoryOfChangesAvailable: Boolean,
    val callToActionBlock: CallToActionBlock?,

    val name: String,
    val employee: String,
    val dateInterval: String,
    val stateText: String,
    val status: Pair<String, Color>?,

    val prepayments: List<Prepayment>,
    val isAppendPrepaymentAvailable: Boolean,

    val isExpenseValid: Boolean,
    val expenses: List<Expense>,
    val isAppendExpenseAvailable: Boolean,

    val services: List<Service>,

    val attachedFiles: AttachedFiles,
) {

    /**
     * Sealed, so a `when` over the block is exhaustive and a new subclass must be handled at every
     * such `when`. The field holding it is nullable, so a state may also carry no block.
     */
    sealed class CallToActionBlock {

        data class Approval(
            val isEnabled: Boolean,
        ) : CallToActionBlock()

        data class Save(
            val text: String,
            val isEnabled: Boolean,
        ) : CallToActionBlock()
    }

    data class Prepayment(
        val id: String,
        val title: String,
        val isRemoveAvailable: Boolean,
        val isAmountEditAvailable: Boolean,
        val isTypeEditAvailable: Boolean,
        val amount: String,
        val typeSpinner: Spinner<ExpenseReportPartResponse.Data.Prepayment.Method>,
    )

    data class Expense(
        val id: String,
        val title: String,
        val isRemoveAvailable: Boolean,
        val isEditAvailable: Boolean,

        val name: Field,
        val type: Spinner<ExpenseScannerTicketResponse.Ticket.Type>,
        val amount: Field,
        val vat: OptionalField<Field>,
        val vatRate: Spinner<ExpenseScannerTicketResponse.VatRate>,
        val number: Field,
        val date: DateSelected,

        val isSplitByPosition: Boolean,
    )

    data class DateSelected(
        val text: String,
        val select: LocalDateTime,
        val minAvailable: LocalDateTime?,
        val maxAvailable: LocalDateTime?,
    )

    /**
     * errorMessage is non-null even when no error is shown; only isErrorVisible tells the two
     * cases apart.
     */
    data class Field(
        val text: String,
        val isErrorVisible: Boolean,
        val errorMessage: String,
    )

    /**
     * Custom has no serviceIcon, so the icon can only be read after matching a concrete subclass,
     * not from Service itself.
     */
    sealed class Service {

        data class Air(
            val serviceIcon: Int,
            val employee: String,
            val price: String,
            val routes: List<Route>,
        ) : Service() {

            data class Route(
                val title: String,
                val departureAirportCode: String,
                val arrivalAirportCode: String,
                val departureTime: String,
                val arrivalTime: String,
                val departureDate: String,
                val arrivalDate: String,
            )
        }

        data class AeroExpress(
            val serviceIcon: Int,
            val title: String,
            val direction: String,
            val employee: String,
            val price: String,
            val checkInDate: String,
        ) : Service()

        data class Train(
            val serviceIcon: Int,
            val title: String,
            val employee: String,
            val price: String,
            val departureTime: String,
            val arrivalTime: String,
            val departureDate: String,
            val arrivalDate: String,
        ) : Service()

        data class Transfer(
            val serviceIcon: Int,
            val title: String,
            val employee: String,
            val price: String,
            val date: String,
        ) : Service()

        data class Hotel(
            val serviceIcon: Int,
            val title: String,
            val employee: String,
            val price: String,
            val category: String,
            val period: String,
            val breakfast: String,
            val freeCancellation: String,

            val employeesCounter: String?,
        ) : Service()

        data class Custom(
            val title: String,
            val employee: String,
            val price: String,
        ) : Service()
    }

    data class AttachedFiles(
        val isVisible: Boolean,
        val badgeText: String,
    )

    /**
     * current is stored as a label/value pair rather than an index, so nothing here guarantees it
     * is one of availableItems. Data-class equality compares both the label and the value.
     */
    data class Spinner<T>(
        val current: Pair<String, T>,
        val availableItems: List<Pair<String, T>>,
    )
}
