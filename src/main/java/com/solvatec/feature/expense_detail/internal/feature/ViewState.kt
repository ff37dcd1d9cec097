/*
 * Maps the expense-detail feature's State into a ViewState that the screen renders as ready-made
 * strings, flags and lists. stateTransform builds a fresh ViewState on every call. It derives
 * availability flags from the report, the mode, the running operations and the feature switches,
 * then hands the prepayment, ticket and trip-service lists to private extension converters in this
 * file. The private isLoading and isReportValid properties are read several times per call and
 * feed most enabled flags. No state is kept between calls, and when State.report is null most
 * texts come out empty and the lists come out empty.
 */
package com.solvatec.feature.expense_detail.internal.feature

import androidx.compose.ui.graphics.Color
import com.solvatec.core.network.common.dto.TariffType
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.account.responses.AccountResponse.Rights.CreateExpenseReports
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse.Resolution
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApproversForSchemeResponse.StepsResolution
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse.Data.Prepayment
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse.Data.Prepayment.Method
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse.Status
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse.Ticket.Type as TicketType
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse.VatRate
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import com.solvatec.core.presentation.R.drawable as CoreDrawable
import com.solvatec.core.presentation.R.string as CoreRes
import com.solvatec.core.presentation.business.OptionalField
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.convertToColor as convertExpenseReportToColor
import com.solvatec.core.presentation.formatters.convertToInterval
import com.solvatec.core.presentation.formatters.convertToReadableFormat as convertExpenseReportToReadableFormat
import com.solvatec.core.presentation.formatters.employeeShortReadableFormat
import com.solvatec.core.presentation.formatters.format as formatDate
import com.solvatec.core.presentation.isPreparing
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi.Mode
import com.solvatec.feature.expense_detail.R
import com.solvatec.feature.expense_detail.internal.model.ValidationError
import io.github.quarito.keemun.core.StateTransform
import kotlinx.datetime.LocalDateTime
import kotlinx.datetime.daysUntil
import stg.datetime.calendar.dateDayOfMonth
import stg.datetime.calendar.dateDayOfMonthAndDayOfWeek
import stg.datetime.calendar.dateDayOfMonthAndYear
import stg.datetime.calendar.dateTimeOfDay
import stg.datetime.datetime.format as formatLocalDateTime
import stg.presentation.business.causeOrNull
import stg.presentation.business.isValid
import stg.presentation.formatters.CurrencyReadable
import stg.presentation.formatters.convertToRubFormat
import stg.presentation.formatters.format as formatCurrency
import stg.presentation.resource.ResourceManager
import stg.std.types.Identifiable

/**
 * Immutable snapshot for one render: texts are already localized and formatted, and every
 * is...Available flag already accounts for mode, report rights and loading, so the UI only reads
 * it.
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
     * Bottom action of the screen: Approval in approval mode, Save in create or edit mode, and no
     * block at all in view mode or when the report is not editable.
     */
    sealed class CallToActionBlock {

        /**
         * Enabled only while every ticket field is valid and no operation is in progress.
         */
        data class Approval(
            val isEnabled: Boolean,
        ) : CallToActionBlock()

        /**
         * text is either the save label or the approve label, chosen from the account's creation
         * right and the approvers in stateTransform; enabling follows the same rule as Approval.
         */
        data class Save(
            val text: String,
            val isEnabled: Boolean,
        ) : CallToActionBlock()
    }

    /**
     * One row per State prepayment, keyed by its Identifiable id; title is upper-cased, and
     * typeSpinner always offers every Method entry.
     */
    data class Prepayment(
        val id: String,
        val title: String,
        val isRemoveAvailable: Boolean,
        val isAmountEditAvailable: Boolean,
        val isTypeEditAvailable: Boolean,
        val amount: String,
        val typeSpinner: Spinner<ExpenseReportPartResponse.Data.Prepayment.Method>,
    )

    /**
     * One card per State.Ticket with the same id; vat is Hidden only for NOT_TAXED, and
     * isSplitByPosition is true when a scanned ticket carries that id.
     */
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

    /**
     * text is select formatted as "dd MMMM yyyy"; the expense mapping in this file always leaves
     * both bounds null.
     */
    data class DateSelected(
        val text: String,
        val select: LocalDateTime,
        val minAvailable: LocalDateTime?,
        val maxAvailable: LocalDateTime?,
    )

    /**
     * errorMessage is empty whenever the underlying value is valid, so isErrorVisible decides
     * whether it is shown.
     */
    data class Field(
        val text: String,
        val isErrorVisible: Boolean,
        val errorMessage: String,
    )

    /**
     * Trip items of the report mapped for display; TaxiVoucher items produce no entry and are
     * dropped from the list.
     */
    sealed class Service {

        /**
         * routes holds one entry per route of the booking; airport codes fall back to "-" when a
         * route has no segments.
         */
        data class Air(
            val serviceIcon: Int,
            val employee: String,
            val price: String,
            val routes: List<Route>,
        ) : Service() {

            /**
             * Summarizes a whole route by its first and last segment: title is first departure
             * city " - " last arrival city, and times and dates come from those two segments.
             */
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

        /**
         * title embeds the readable tariff name into the aeroexpress string resource.
         */
        data class AeroExpress(
            val serviceIcon: Int,
            val title: String,
            val direction: String,
            val employee: String,
            val price: String,
            val checkInDate: String,
        ) : Service()

        /**
         * Times and day-of-month texts come from the booking's check-in (departure) and check-out
         * (arrival) dates, each empty when the date is absent.
         */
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

        /**
         * date joins day of month and time of check-in with ", ", or is empty without a check-in
         * date.
         */
        data class Transfer(
            val serviceIcon: Int,
            val title: String,
            val employee: String,
            val price: String,
            val date: String,
        ) : Service()

        /**
         * employeesCounter is "+N" for travellers beyond the first one, and null when there is at
         * most one traveller.
         */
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

        /**
         * The only service variant without an icon; title is the service's own name.
         */
        data class Custom(
            val title: String,
            val employee: String,
            val price: String,
        ) : Service()
    }

    /**
     * badgeText is the attached file count as text, empty when there are no files.
     */
    data class AttachedFiles(
        val isVisible: Boolean,
        val badgeText: String,
    )

    /**
     * Each item pairs a display label with its value; current uses the same label format as the
     * entries in availableItems.
     */
    data class Spinner<T>(
        val current: Pair<String, T>,
        val availableItems: List<Pair<String, T>>,
    )
}

/**
 * Builds the StateTransform that the feature uses to turn State into ViewState. The returned
 * object is stateless apart from the ResourceManager, so the same instance can serve every state
 * update. Most action flags combine the report's own rights with !isLoading, so the corresponding
 * buttons turn off while any create, update, remove, fetch or approve operation is preparing.
 * Cancel needs a report waiting for approval with no resolution yet made on any approve entry, a
 * mode other than Approval, and the approve feature enabled. History is shown whenever approves
 * exist and the approve feature is on.
 */
internal fun stateTransform(resourceManager: ResourceManager): StateTransform<State, ViewState> {
    return object : StateTransform<State, ViewState> {
        override suspend fun invoke(state: State): ViewState {
            return ViewState(
                titleScreen = resourceManager.string(
                    when (state.mode) {
                        is Mode.Approval -> R.string.expense_detail_title_approve_mode
                        is Mode.Create -> R.string.expense_detail_title_create_mode
                        is Mode.Edit -> R.string.expense_detail_title_edit_mode
                        is Mode.View -> R.string.expense_detail_title_view_mode
                    }
                ),
                isLoadingVisible = state.isLoading,
                isScannerAvailable = state.isScannerAvailable && (state.report?.isEditingAvailable ?: false) && !state.isLoading,
                isRemoveReportAvailable = (state.report?.isRemoveAvailable ?: false) && !state.isLoading,
                isCancelReportAvailable = (state.report?.status == Status.WAITING_APPROVE
                        && state.report!!.approves.all { it.resolution == Resolution.WAITING_APPROVE }
                        && state.mode !is Mode.Approval)
                        && !state.isLoading
                        && state.isFeatureApproveAvailable,
                isHistoryOfChangesAvailable = (state.report?.approves?.isNotEmpty() ?: false) && state.isFeatureApproveAvailable,
                callToActionBlock = if (state.report?.isEditingAvailable ?: false) {
                    // Example: editable report in Edit mode with UNLIMITED rights gives
                    // Save("save" label); the same report in Approval mode gives the Approval
                    // block instead.
                    when (state.mode) {
                        is Mode.Create, is Mode.Edit -> {
                            // The label reflects whether saving also submits the report for
                            // approval, which depends on the creation right and the approvers
                            // loaded into state.
                            ViewState.CallToActionBlock.Save(
                                text = resourceManager.string(
                                    when (state.accountRightsCreateExpenseReports) {
                                        // With unlimited rights the report is only saved.
                                        CreateExpenseReports.UNLIMITED -> CoreRes.save
                                        // For restricted rights the label depends on the approvers
                                        // kind; a null approvers value falls to the approve label
                                        // below.
                                        CreateExpenseReports.ONLY_AFTER_APPROVE, CreateExpenseReports.APPROVAL_SCHEME -> when (state.approvers) {
                                            is ExpenseReportApprovers.ApprovalScheme -> when (state.approvers.stepsResolution) {
                                                // Self-approval under an approval scheme keeps the
                                                // plain save label.
                                                StepsResolution.SELF_APPROVE -> CoreRes.save
                                                // Normal and error step resolutions both show the
                                                // approve label, as do an authorizing person and
                                                // missing approvers.
                                                StepsResolution.NORMAL, StepsResolution.ERROR -> CoreRes.approve
                                            }

                                            is ExpenseReportApprovers.AuthorizingPerson, null -> CoreRes.approve
                                        }
                                    }
                                ),
                                isEnabled = state.isReportValid && !state.isLoading,
                            )
                        }

                        is Mode.View -> null
                        is Mode.Approval -> ViewState.CallToActionBlock.Approval(
                            isEnabled = state.isReportValid && !state.isLoading
                        )
                    }
                } else {
                    // No action block when there is no report or it is not editable, whatever the
                    // mode.
                    null
                },
                name = state.report?.name.orEmpty(),
                employee = state.report?.data?.employee?.let {
                    // Built from the report's employee; the text is empty when the report or
                    // employee is missing.
                    employeeShortReadableFormat(
                        surname = it.surname,
                        name = it.name,
                        patronymic = it.patronymic,
                    )
                }.orEmpty(),
                dateInterval = state.report?.let {
                    // Only the date parts of check-in and check-out are used, so the times of day
                    // do not affect the interval text.
                    DateReadable.Interval(
                        start = it.checkInDate.date,
                        end = it.checkOutDate.date,
                    ).formatDate()
                }.orEmpty(),
                stateText = state.report?.convertToStatusText(resourceManager).orEmpty(),
                status = if (state.mode is Mode.Create) {
                    // A report being created has no status chip yet.
                    null
                } else {
                    // Pairs the readable status text with its color, or null when the report or
                    // its status is missing.
                    state.report?.status?.let {
                        it.convertExpenseReportToReadableFormat(resourceManager) to it.convertExpenseReportToColor()
                    }
                },
                prepayments = state.report?.let {
                    // The same editability flag gates removal, amount editing and type editing of
                    // every prepayment.
                    val isEditAvailable = it.isEditingAvailable
                    // The prepayment rows come from state.prepayments, the editable copy, and are
                    // built only while a report exists, because the daily-expense title needs the
                    // report dates.
                    state.prepayments.convertToViewStatePrepayment(
                        resourceManager = resourceManager,
                        report = it,
                        settings = state.settings,
                        isEditAvailable = isEditAvailable,
                    )
                } ?: emptyList(),
                isAppendPrepaymentAvailable = state.report?.isEditingAvailable ?: false,
                isExpenseValid = state.isReportValid,
                expenses = state.report?.let { report ->
                    state.expenses.convertToViewStateExpenses(
                        resourceManager = resourceManager,
                        report = report,
                        scannedTicket = state.scannedTicket,
                        isEditAvailable = report.isEditingAvailable,
                    )
                } ?: emptyList(),
                isAppendExpenseAvailable = state.report?.isEditingAvailable ?: false,
                services = state.report?.let { report ->
                    report.items?.mapNotNull { it.service.convertToViewState(resourceManager) }
                } ?: emptyList(),
                attachedFiles = ViewState.AttachedFiles(
                    isVisible = state.isFeatureAttachedFilesEnabled,
                    badgeText = state.report?.files.let {
                        // Both a null and an empty file list give an empty badge; for example 3
                        // files give "3".
                        if (it != null && it.isNotEmpty()) {
                            it.size.toString()
                        } else {
                            ""
                        }
                    },
                ),
            )
        }
    }
}

/**
 * Collects number, name, amount and vat of every ticket and requires all of them to be valid; a
 * state with no tickets counts as valid, and prepayments are not checked.
 */
private val State.isReportValid: Boolean
    get() {
        return buildList {
            expenses.forEach { expense ->
                add(expense.value.number)
                add(expense.value.name)
                add(expense.value.amount)
                add(expense.value.vat)
            }
        }.all { it.isValid }
    }

/**
 * True if any of the five operations is preparing; a null operation counts as idle.
 */
private val State.isLoading: Boolean
    get() = listOf(
        createReportOperation,
        updateReportOperation,
        removeReportOperation,
        fetchReportOperation,
        approveReportOperation,
    ).any { it?.isPreparing == true }

/**
 * Picks the "created" or "updated" label from isUpdated and appends a space and the report stamp's
 * date, formatted as a single date.
 */
private fun ExpenseReportPartResponse.convertToStatusText(resourceManager: ResourceManager): String {
    return resourceManager.string(
        if (!isUpdated) {
            CoreRes.expense_report_status_create
        } else {
            CoreRes.expense_report_status_updated
        }
    ) + " " + DateReadable.Single(stamp.date).formatDate()
}

/**
 * Converts each prepayment in order, resolving the title, permissions, formatted amount and method
 * spinner from the report, the expense settings and editability.
 */
private fun List<Identifiable<Prepayment>>.convertToViewStatePrepayment(
    resourceManager: ResourceManager,
    report: ExpenseReportPartResponse,
    settings: ExpenseSettingsResponse,
    isEditAvailable: Boolean,
): List<ViewState.Prepayment> {
    return map { prepayment ->
        ViewState.Prepayment(
            id = prepayment.id,
            title = when (prepayment.value.type) {
                // An advance always gets the plain advance title.
                Prepayment.Type.PREPAYMENT -> resourceManager.string(R.string.expense_detail_advance)
                // Daily expenses with an amount of exactly 0f get the "without daily expenses"
                // title; any other amount shows the day count of the report period.
                Prepayment.Type.DAILY_EXPENSES -> {
                    if (prepayment.value.amount == 0f) {
                        null
                    } else {
                        report.checkInDate to report.checkOutDate
                    }?.let {
                        // The day count is inclusive of both ends: check-in on the 10th and
                        // check-out on the 12th give daysUntil 2, plus 1, so 3 days with the
                        // matching plural form.
                        val daysCount = it.first.date.daysUntil(it.second.date) + 1
                        resourceManager.string(R.string.expense_detail_daily_expenses) +
                                " ($daysCount ${resourceManager.quantityString(R.plurals.expense_detail_days, daysCount)})"
                    } ?: resourceManager.string(R.string.expense_detail_without_daily_expenses)
                }
            }.uppercase(),
            isRemoveAvailable = when (prepayment.value.type) {
                // Only an advance on an editable report can be removed; daily expenses never can.
                Prepayment.Type.PREPAYMENT -> isEditAvailable
                Prepayment.Type.DAILY_EXPENSES -> false
            },
            isAmountEditAvailable = when (prepayment.value.type) {
                // An advance amount can be edited whenever the report is editable.
                Prepayment.Type.PREPAYMENT -> true
                // A daily expense amount can be edited only when the settings allow rewriting, and
                // still only on an editable report.
                Prepayment.Type.DAILY_EXPENSES -> settings.isRewritable
            } && isEditAvailable,
            isTypeEditAvailable = isEditAvailable,
            amount = CurrencyReadable(prepayment.value.amount).formatCurrency(resourceManager),
            typeSpinner = ViewState.Spinner(
                current = prepayment.value.method.convertToReadableFormat(resourceManager) to prepayment.value.method,
                availableItems = Prepayment.Method.entries.map { it.convertToReadableFormat(resourceManager) to it }
            )
        )
    }
}

/**
 * Converts each ticket into an expense card; field texts come from the validated values, and error
 * texts come from each field's validation cause.
 */
private fun List<Identifiable<State.Ticket>>.convertToViewStateExpenses(
    resourceManager: ResourceManager,
    report: ExpenseReportPartResponse,
    scannedTicket: List<Identifiable<ExpenseScannerTicketResponse>>,
    isEditAvailable: Boolean,
): List<ViewState.Expense> {
    // Every card shares the same title, and removal and editing both follow the report's
    // editability.
    return map { expense ->
        ViewState.Expense(
            id = expense.id,
            title = resourceManager.string(R.string.expense_detail_expenses_title),
            isRemoveAvailable = isEditAvailable,
            isEditAvailable = isEditAvailable,
            name = ViewState.Field(
                text = expense.value.name.value,
                isErrorVisible = !expense.value.name.isValid,
                errorMessage = expense.value.name.causeOrNull()?.convertToReadableFormat(resourceManager)
                    .orEmpty(),
            ),
            type = ViewState.Spinner(
                current = expense.value.type.convertToReadableFormat(resourceManager) to expense.value.type,
                availableItems = ExpenseScannerTicketResponse.Ticket.Type.entries.map { it.convertToReadableFormat(resourceManager) to it }
            ),
            amount = ViewState.Field(
                text = CurrencyReadable(expense.value.amount.value.second).formatCurrency(resourceManager),
                isErrorVisible = !expense.value.amount.isValid,
                errorMessage = expense.value.amount.causeOrNull()?.convertToReadableFormat(resourceManager)
                    .orEmpty(),
            ),
            vat = when (expense.value.vatRate) {
                // Every rate except NOT_TAXED shows an editable VAT field, including UNDEFINED.
                ExpenseScannerTicketResponse.VatRate.VAT_20,
                ExpenseScannerTicketResponse.VatRate.VAT_10,
                ExpenseScannerTicketResponse.VatRate.VAT_20_120,
                ExpenseScannerTicketResponse.VatRate.VAT_10_110,
                ExpenseScannerTicketResponse.VatRate.VAT_0,
                ExpenseScannerTicketResponse.VatRate.UNDEFINED -> OptionalField.Show(
                    ViewState.Field(
                        text = CurrencyReadable(expense.value.vat.value.second).formatCurrency(resourceManager),
                        isErrorVisible = !expense.value.vat.isValid,
                        errorMessage = expense.value.vat.causeOrNull()?.convertToReadableFormat(resourceManager)
                            .orEmpty(),
                    )
                )

                // Untaxed tickets hide the VAT field entirely.
                ExpenseScannerTicketResponse.VatRate.NOT_TAXED -> OptionalField.Hidden
            },
            vatRate = ViewState.Spinner(
                current = expense.value.vatRate.convertToReadableFormat(resourceManager) to expense.value.vatRate,
                availableItems = ExpenseScannerTicketResponse.VatRate.entries.map {
                    // The spinner lists every VatRate entry, including UNDEFINED and NOT_TAXED.
                    it.convertToReadableFormat(resourceManager) to it
                }
            ),
            number = ViewState.Field(
                text = expense.value.number.value,
                isErrorVisible = !expense.value.number.isValid,
                errorMessage = expense.value.number.causeOrNull()?.convertToReadableFormat(resourceManager)
                    .orEmpty(),
            ),
            date = ViewState.DateSelected(
                text = expense.value.date.convertToReadableFormat(),
                select = expense.value.date,
                minAvailable = null,
                maxAvailable = null,
            ),
            isSplitByPosition = scannedTicket.any { it.id == expense.id }
        )
    }
}

/**
 * Readable label for the prepayment payment method, used for both the current value and the
 * spinner items.
 */
private fun Prepayment.Method.convertToReadableFormat(resourceManager: ResourceManager): String {
    return when (this) {
        Prepayment.Method.CASH -> resourceManager.string(R.string.expense_detail_cash)
        Prepayment.Method.CARD -> resourceManager.string(R.string.expense_detail_card)
    }
}

/**
 * Readable label for the receipt type shown in the expense type spinner.
 */
private fun ExpenseScannerTicketResponse.Ticket.Type.convertToReadableFormat(resourceManager: ResourceManager): String {
    return when (this) {
        ExpenseScannerTicketResponse.Ticket.Type.CASH_RECEIPT -> resourceManager.string(R.string.expense_detail_cash_receipt)
        ExpenseScannerTicketResponse.Ticket.Type.SALES_RECEIPT -> resourceManager.string(R.string.expense_details_sales_receipt)
        ExpenseScannerTicketResponse.Ticket.Type.BSO -> resourceManager.string(R.string.expense_detail_bso)
    }
}

/**
 * Builds the VAT rate label in two steps: first it picks the base string, then it wraps that
 * string in the rate format for every rate except NOT_TAXED.
 */
private fun ExpenseScannerTicketResponse.VatRate.convertToReadableFormat(resourceManager: ResourceManager): String {
    val string = resourceManager.string(
        when (this) {
            ExpenseScannerTicketResponse.VatRate.VAT_20 -> R.string.expense_detail_expenses_vat_rate_20
            ExpenseScannerTicketResponse.VatRate.VAT_10 -> R.string.expense_detail_expenses_vat_rate_10
            ExpenseScannerTicketResponse.VatRate.VAT_20_120 -> R.string.expense_detail_expenses_vat_rate_20_120
            ExpenseScannerTicketResponse.VatRate.VAT_10_110 -> R.string.expense_detail_expenses_vat_rate_10_110
            ExpenseScannerTicketResponse.VatRate.VAT_0 -> R.string.expense_detail_expenses_vat_rate_0
            // UNDEFINED shares the not-taxed base string, but unlike NOT_TAXED it is still passed
            // through the rate format below.
            ExpenseScannerTicketResponse.VatRate.UNDEFINED,
            ExpenseScannerTicketResponse.VatRate.NOT_TAXED -> R.string.expense_detail_not_taxed
        }
    )
    return when (this) {
        ExpenseScannerTicketResponse.VatRate.VAT_20,
        ExpenseScannerTicketResponse.VatRate.VAT_10,
        ExpenseScannerTicketResponse.VatRate.VAT_20_120,
        ExpenseScannerTicketResponse.VatRate.VAT_10_110,
        ExpenseScannerTicketResponse.VatRate.VAT_0,
        ExpenseScannerTicketResponse.VatRate.UNDEFINED -> {
            // Inserts the base string into the rate format resource.
            resourceManager.string(R.string.expense_detail_rate_format, string)
        }

        ExpenseScannerTicketResponse.VatRate.NOT_TAXED -> {
            // NOT_TAXED is shown with its base string alone.
            string
        }
    }
}

/**
 * Day, full month name and four-digit year, for example "05 March 2024" in an English locale.
 */
private fun LocalDateTime.convertToReadableFormat(): String {
    return formatLocalDateTime("dd MMMM yyyy")
}

private fun Mode.isEditAvailable(): Boolean {
    return when (this) {
        is Mode.Create, is Mode.Edit, is Mode.Approval -> true
        is Mode.View -> false
    }
}

/**
 * Readable tariff name that is inserted into the aeroexpress title.
 */
private fun TariffType.convertToReadableFormat(resourceManager: ResourceManager): String {
    return when (this) {
        TariffType.STANDARD -> resourceManager.string(CoreRes.tariff_standard)
        TariffType.PRESTANDARD -> resourceManager.string(CoreRes.tariff_prestandard)
        TariffType.BUSINESS -> resourceManager.string(CoreRes.tariff_business)
        TariffType.ROUNDTRIP -> resourceManager.string(CoreRes.tariff_twoway)
    }
}

/**
 * Surname followed by the initials of the name and patronymic that are present and non-empty; name
 * "Ann" with no patronymic and surname "Lee" gives "Lee A.".
 */
private fun TripServicePartResponse.VoucherTraveller.name(): String {
    return listOfNotNull(name, patronymic)
        .filter { it.isNotEmpty() }
        .joinToString(separator = ". ", postfix = ".") { it.firstOrNull()?.uppercase().orEmpty() }
        .let { "$surname $it" }
}

/**
 * Like the other service converters, shows only the first voucher traveller as the employee and
 * formats the total price in roubles.
 */
private fun TripServicePartResponse.AeroExpress.convertToViewState(resourceManager: ResourceManager): ViewState.Service.AeroExpress {
    return ViewState.Service.AeroExpress(
        serviceIcon = CoreDrawable.ic_train,
        title = resourceManager.string(
            CoreRes.aeroexpress,
            trip.tariffType.convertToReadableFormat(resourceManager),
        ),
        direction = trip.direction,
        employee = voucherTravellers
            .firstOrNull()
            ?.name()
            .orEmpty(),
        price = priceDetails.total.convertToRubFormat(resourceManager),
        checkInDate = checkInDate?.dateDayOfMonthAndYear().orEmpty(),
    )
}

/**
 * Each route is summarized from its first and last segments; a route with no segments gets empty
 * texts and "-" codes.
 */
private fun TripServicePartResponse.Air.convertToViewState(resourceManager: ResourceManager): ViewState.Service.Air {
    return ViewState.Service.Air(
        serviceIcon = CoreDrawable.ic_air,
        employee = voucherTravellers
            .firstOrNull()
            ?.name()
            .orEmpty(),
        price = priceDetails.total.convertToRubFormat(resourceManager),
        routes = routes.map { route ->
            val firstSegment = route.segments.firstOrNull()
            // For a single-segment route, firstSegment and lastSegment are the same segment.
            val lastSegment = route.segments.lastOrNull()
            ViewState.Service.Air.Route(
                title = firstSegment
                    ?.departureCity
                    .orEmpty() + " - " +
                        lastSegment
                            ?.arrivalCity
                            .orEmpty(),
                departureAirportCode = firstSegment
                    ?.departureAirport
                    ?.code
                    ?: "-",
                arrivalAirportCode = lastSegment
                    ?.arrivalAirport
                    ?.code
                    ?: "-",
                departureTime = firstSegment
                    ?.departureDate
                    ?.dateTimeOfDay()
                    .orEmpty(),
                arrivalTime = lastSegment
                    ?.arrivalDate
                    ?.dateTimeOfDay()
                    .orEmpty(),
                departureDate = firstSegment
                    ?.departureDate
                    ?.dateDayOfMonthAndDayOfWeek()
                    .orEmpty(),
                arrivalDate = lastSegment
                    ?.arrivalDate
                    ?.dateDayOfMonthAndDayOfWeek()
                    .orEmpty(),
            )
        },
    )
}

/**
 * Uses the service name as title and has no icon, dates or traveller counter.
 */
private fun TripServicePartResponse.Custom.convertToViewState(resourceManager: ResourceManager): ViewState.Service.Custom {
    return ViewState.Service.Custom(
        title = name,
        employee = voucherTravellers
            .firstOrNull()
            ?.name()
            .orEmpty(),
        price = priceDetails.total.convertToRubFormat(resourceManager),
    )
}

/**
 * The period and the breakfast text are empty when their source data is missing, while free
 * cancellation falls back to the "no" label.
 */
private fun TripServicePartResponse.Hotel.convertToViewState(resourceManager: ResourceManager): ViewState.Service.Hotel {
    return ViewState.Service.Hotel(
        serviceIcon = CoreDrawable.ic_hotel,
        title = name,
        employee = voucherTravellers
            .firstOrNull()
            ?.name()
            .orEmpty(),
        price = priceDetails.total.convertToRubFormat(resourceManager),
        category = room.category,
        period = (checkInDate to checkOutDate).let { (checkIn, checkOut) ->
            if (checkIn != null && checkOut != null) {
                // An interval is shown only when both check-in and check-out are present.
                convertToInterval(checkIn, checkOut)
            } else {
                ""
            }
        },
        breakfast = breakfast?.let {
            // true maps to the "there is" label and false to "no".
            resourceManager.string(
                if (it) {
                    CoreRes.there_is
                } else {
                    CoreRes.no
                }
            )
        }.orEmpty(),
        freeCancellation = room.freeCancellation?.let {
            // A free-cancellation date is shown as its day of month inside the "to" resource.
            resourceManager.string(
                CoreRes.to,
                it.dateDayOfMonth(),
            )
        } ?: resourceManager.string(CoreRes.no),
        employeesCounter = (voucherTravellers.size - 1)
            .takeIf { it >= 1 }
            ?.let { "+${it}" }
    )
}

/**
 * The title joins the stations and the train number; departure and arrival texts come from
 * check-in and check-out.
 */
private fun TripServicePartResponse.Train.convertToViewState(resourceManager: ResourceManager): ViewState.Service.Train {
    return ViewState.Service.Train(
        serviceIcon = CoreDrawable.ic_train,
        title = stationDepart + " - " + stationArrive + ", " + trainNumber,
        employee = voucherTravellers
            .firstOrNull()
            ?.name()
            .orEmpty(),
        price = priceDetails.total.convertToRubFormat(resourceManager),
        departureTime = checkInDate?.dateTimeOfDay().orEmpty(),
        arrivalTime = checkOutDate?.dateTimeOfDay().orEmpty(),
        departureDate = checkInDate?.dateDayOfMonth().orEmpty(),
        arrivalDate = checkOutDate?.dateDayOfMonth().orEmpty(),
    )
}

/**
 * The title joins the start place, the end place and the destination address.
 */
private fun TripServicePartResponse.Transfer.convertToViewState(resourceManager: ResourceManager): ViewState.Service.Transfer {
    return ViewState.Service.Transfer(
        serviceIcon = CoreDrawable.ic_transfer,
        title = startPlace.name + " - " + endPlace.name + ", " + destinationAddress,
        employee = voucherTravellers
            .firstOrNull()
            ?.name()
            .orEmpty(),
        price = priceDetails.total.convertToRubFormat(resourceManager),
        date = listOfNotNull(
            checkInDate?.dateDayOfMonth(),
            checkInDate?.dateTimeOfDay(),
        ).joinToString()
    )
}

/**
 * Dispatches on the service subtype; TaxiVoucher returns null so that mapNotNull in stateTransform
 * drops it.
 */
private fun TripServicePartResponse.convertToViewState(resourceManager: ResourceManager): ViewState.Service? {
    return when (this) {
        is TripServicePartResponse.AeroExpress -> convertToViewState(resourceManager)
        is TripServicePartResponse.Air -> convertToViewState(resourceManager)
        is TripServicePartResponse.Custom -> convertToViewState(resourceManager)
        is TripServicePartResponse.TaxiVoucher -> null
        is TripServicePartResponse.Hotel -> convertToViewState(resourceManager)
        is TripServicePartResponse.Train -> convertToViewState(resourceManager)
        is TripServicePartResponse.Transfer -> convertToViewState(resourceManager)
    }
}

/**
 * Readable text for a field validation error, shown under the invalid expense field.
 */
private fun ValidationError.convertToReadableFormat(resourceManager: ResourceManager): String {
    return resourceManager.string(
        when (this) {
            ValidationError.EMPTY -> CoreRes.field_error_is_empty
            ValidationError.NOT_NUMBER -> CoreRes.field_error_is_not_number
        }
    )
}
