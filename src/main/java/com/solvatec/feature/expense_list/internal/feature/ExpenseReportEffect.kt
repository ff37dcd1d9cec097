/*
 * Defines every effect the expense report feature can request. The four objects carry no data, and
 * the data classes carry the ids, names, url or event the handler needs.
 */
package com.solvatec.feature.expense_list.internal.feature

import androidx.compose.runtime.Stable
import com.solvatec.core.analytics.events.AnalyticEvent

internal sealed class ExpenseReportEffect {
    object FetchReports : ExpenseReportEffect()

    object FetchReportsAndSettings : ExpenseReportEffect()

    object ObserveFeatureFlags : ExpenseReportEffect()

    object ObserveInputEvents : ExpenseReportEffect()

    /**
     * reportName is kept so the DownloadReport that follows can name the saved file.
     */
    data class FetchReportUrl(
        val reportId: Long,
        val reportName: String,
    ) : ExpenseReportEffect()

    data class DownloadReport(
        val url: String,
        val reportName: String,
    ) : ExpenseReportEffect()

    @Stable
    data class SendOutputEvent(val event: ExpenseReportOutputEvent) : ExpenseReportEffect()

    data class SendAnalyticEvent(val event: AnalyticEvent) : ExpenseReportEffect()
}
