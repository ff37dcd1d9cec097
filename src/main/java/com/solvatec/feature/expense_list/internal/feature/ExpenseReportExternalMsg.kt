/*
 * Defines the expense report messages for actions such as refreshing, opening or creating a
 * report, filtering, scanning a QR code, fetching a report URL and passing on analytic events.
 */
package com.solvatec.feature.expense_list.internal.feature

import com.solvatec.core.analytics.events.AnalyticEvent

internal sealed class ExpenseReportExternalMsg : ExpenseReportMsg {
    object RefreshContent : ExpenseReportExternalMsg()
    data class OpenReport(val reportId: Long) : ExpenseReportExternalMsg()
    object CreateReport : ExpenseReportExternalMsg()
    object OpenFilter : ExpenseReportExternalMsg()
    object ClearFilters : ExpenseReportExternalMsg()
    object OpenQrScanner : ExpenseReportExternalMsg()
    /**
     * Carries both the report id and its name; DownloadReport carries a report name next to its
     * fetched string result as well.
     */
    data class FetchReportUrl(val reportId: Long, val reportName: String) : ExpenseReportExternalMsg()
    data class ProcessAnalyticEvent(val event: AnalyticEvent) : ExpenseReportExternalMsg()
}
