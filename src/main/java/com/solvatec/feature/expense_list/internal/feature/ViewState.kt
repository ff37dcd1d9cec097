/*
 * Turns expense report state into the view state for the list screen. Reports are filtered by the
 * checked statuses and employee ids. Each remaining report becomes a card with a formatted date
 * range, a short employee name and a status label and color. The loading, refresh and
 * filter-button flags come from the unfiltered list. ResourceManager supplies every localized
 * string.
 */
package com.solvatec.feature.expense_list.internal.feature

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.presentation.isPreparing
import com.solvatec.core.presentation.formatters.DateReadable
import com.solvatec.core.presentation.formatters.EmployeeReadable
import com.solvatec.core.presentation.formatters.convertToColor
import com.solvatec.core.presentation.formatters.convertToReadableFormat
import com.solvatec.core.presentation.formatters.format
import com.solvatec.core.presentation.formatters.shortFormat
import com.solvatec.feature.expense_list.R
import io.github.quarito.keemun.core.StateTransform
import stg.presentation.resource.ResourceManager
import com.solvatec.core.presentation.R as CoreR

internal fun expenseReportStateTransform(
    resourceManager: ResourceManager,
): StateTransform<ExpenseReportState, ExpenseReportViewState> {
    return StateTransform { state ->
        val filterReports = state.reports
            .let { reports ->
                reports.filter {
                    // An empty status set becomes null, so the elvis gives true and no report is
                    // dropped; a non-empty set keeps only reports whose status it contains.
                    val checkedStatus = state.filterConditions.checkedStatus.ifEmpty { null }
                    checkedStatus?.contains(it.status) ?: true
                }
            }
            .let { reports ->
                reports.filter {
                    val checkedEmployeesId = state.filterConditions.checkedEmployeesId.ifEmpty { null }
                    // Checked employee ids are held as strings, so each report's employeeId is
                    // converted with toString before the lookup; an empty set keeps every report.
                    checkedEmployeesId?.contains(it.employeeId.toString()) ?: true
                }
            }
        // The loader shows while preparing with no reports yet, and the refresh indicator shows
        // while preparing once reports exist. numberOfFilterConditions adds both set sizes, e.g. 2
        // statuses plus 1 employee gives "3", and is null when the sum is zero.
        ExpenseReportViewState(
            isLoadingVisible = state.reports.isEmpty() && state.reportOperation.isPreparing,
            isRefreshingVisible = state.reports.isNotEmpty() && state.reportOperation.isPreparing,
            isScanButtonVisible = state.isScannerAvailable,
            content = filterReports.map { report -> convertToViewStateCard(report, resourceManager) },
            isFilterButtonVisible = state.reports.isNotEmpty(),
            filterInfo = if (
                state.filterConditions.checkedStatus.isEmpty() && state.filterConditions.checkedEmployeesId.isEmpty()
            ) {
                null
            } else {
                // The plural form follows the filtered count; for example, 3 matches out of 10
                // reports passes "3" and "10" as format arguments.
                resourceManager.quantityString(
                    resId = R.plurals.expense_list_filter_info_format,
                    quantity = filterReports.size,
                    formatArgs = *arrayOf(
                        filterReports.size.toString(),
                        state.reports.size.toString()
                    )
                )
            },
            numberOfFilterConditions = state.filterConditions
                .run { checkedStatus.size + checkedEmployeesId.size }
                .takeIf { it > 0 }
                ?.toString()
        )
    }
}

/**
 * The card's status pairs the localized status label with its color, both derived from the same
 * status value.
 */
private fun convertToViewStateCard(
    report: ExpenseReportPartResponse,
    resourceManager: ResourceManager,
) = ExpenseReportViewState.Card(
    id = report.id,
    title = report.name,
    dateInterval = DateReadable.Interval(
        start = report.checkInDate.date,
        end = report.checkOutDate.date
    ).format(),
    employee = report.data.employee.let {
        EmployeeReadable(
            surname = it.surname,
            name = it.name,
            patronymic = it.patronymic,
        ).shortFormat()
    },
    stateText = convertToStatusText(report = report, resourceManager = resourceManager),
    status = report.status
        .let { status ->
            status.convertToReadableFormat(
                resourceManager = resourceManager
            ) to status.convertToColor()
        },
)

/**
 * Chooses the created or updated label from isUpdated, then appends a space and the formatted
 * stamp date.
 */
private fun convertToStatusText(
    report: ExpenseReportPartResponse,
    resourceManager: ResourceManager,
) = resourceManager.string(
    if (!report.isUpdated) {
        CoreR.string.expense_report_status_create
    } else {
        CoreR.string.expense_report_status_updated
    },
) + " ${DateReadable.Single(value = report.stamp.date).format()}"
