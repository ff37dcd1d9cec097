/*
 * Reduces expense report messages into a new state plus a set of effects, using two update
 * functions. The external one handles user actions, refreshes and analytics; it mostly leaves
 * state as it is and emits effects such as fetching reports or sending output events to the host.
 * The internal one folds fetch, download and edit results back into state. Reports, employees and
 * filter conditions are the shared state: the internal side fills them, and OpenFilter reads them
 * back. A refresh sets the operation to Preparing, and a later fetch-result message replaces that
 * with Success or Failure.
 */
package com.solvatec.feature.expense_list.internal.feature

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.common.mapping.asEither
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.expense_list.ExpenseListFeatureApi
import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.take
import stg.std.extensions.replace
import stg.std.types.Identifiable

internal val externalUpdater: Update<ExpenseReportState, ExpenseReportExternalMsg, ExpenseReportEffect> = Update { msg, state ->
    when (msg) {

        // Sets Preparing before the fetch effect runs, so the state shows loading until
        // CompletedFetchReports or CompletedFetchReportsAndSettings sets Success or Failure.
        ExpenseReportExternalMsg.RefreshContent -> {
            (state.copy(reportOperation = Operation.Preparing) to setOf(ExpenseReportEffect.FetchReports))
        }

        is ExpenseReportExternalMsg.ProcessAnalyticEvent -> {
            (state to setOf(ExpenseReportEffect.SendAnalyticEvent(msg.event)))
        }

        // Passes the current employees and conditions so the filter opens with the existing
        // selection; employees stay empty until a fetch has produced reports.
        ExpenseReportExternalMsg.OpenFilter -> {
            (state to setOf(ExpenseReportEffect.SendOutputEvent(ExpenseReportOutputEvent.OpenFilter(
                ExpenseListFeatureApi.FilterDependencies(
                    employees = state.employees,
                    conditions = state.filterConditions
                )
            ))))
        }

        // Empties both condition sets and emits no effect; the reports list is not touched, so
        // only readers of filterConditions see the change.
        ExpenseReportExternalMsg.ClearFilters -> state
            .copy(
                filterConditions = ExpenseListFeatureApi.FilterDependencies.Conditions(emptySet(), emptySet())
            ) to emptySet()

        is ExpenseReportExternalMsg.OpenReport -> {
            (state to setOfNotNull(
                state.reports
                    .firstOrNull { it.id == msg.reportId }
                    ?.let { ExpenseReportEffect.SendOutputEvent(ExpenseReportOutputEvent.OpenReport(it)) }
            ))
        }

        is ExpenseReportExternalMsg.FetchReportUrl -> {
            (state to setOfNotNull(ExpenseReportEffect.FetchReportUrl(msg.reportId, msg.reportName)))
        }

        // Sends the CreatePressed analytic and the CreateReport output event in the same step, so
        // every create request is also recorded.
        ExpenseReportExternalMsg.CreateReport -> {
            (state to setOf(
                ExpenseReportEffect.SendAnalyticEvent(AnalyticEvent.Expenses.CreatePressed),
                ExpenseReportEffect.SendOutputEvent(ExpenseReportOutputEvent.CreateReport),
            ))
        }

        // Like CreateReport, records the QrScannerPressed analytic alongside the output event.
        ExpenseReportExternalMsg.OpenQrScanner -> {
            (state to setOf(
                ExpenseReportEffect.SendAnalyticEvent(AnalyticEvent.Expenses.QrScannerPressed),
                ExpenseReportEffect.SendOutputEvent(ExpenseReportOutputEvent.OpenQrScanner),
            ))
        }
    }
}

/**
 * Only DownloadReport can emit an effect here; every other branch returns an empty set. In both
 * fetch branches a failed response gives Failure and replaces reports and employees with empty
 * collections, dropping earlier data. Entries that fail to map become null and are removed.
 * Employees come from the surviving reports, keyed by employeeId, and distinctBy keeps the first
 * report per id. For example, reports for employees 7, 7 and 9 give two entries, and 7 takes its
 * value from the first report.
 */
internal val internalUpdater: Update<ExpenseReportState, ExpenseReportInternalMsg, ExpenseReportEffect> = Update { msg, state ->
    when (msg) {

        is ExpenseReportInternalMsg.ApplyFilter -> state
            .copy(filterConditions = msg.value) to emptySet()

        // Reports that failed to deserialize are skipped
        is ExpenseReportInternalMsg.CompletedFetchReports -> state
            .copy(
                reportOperation = msg.response.fold(
                    leftTransform = { Operation.Failure(Unit) },
                    rightTransform = { Operation.Success(Unit) },
                ),
                reports = msg.response
                    .fold(leftTransform = { emptyList() }, rightTransform = { it.reports })
                    .mapNotNull { it.asEither().mapLeft { null }.take() },
                employees = msg.response
                    .fold(leftTransform = { emptyList() }, rightTransform = { it.reports })
                    .mapNotNull { it.asEither().mapLeft { null }.take() }
                    .map { report ->
                        Identifiable(id = report.employeeId.toString(), value = report.data.employee)
                    }
                    .distinctBy { it.id }
                    .toSet(),
            ) to emptySet()

        is ExpenseReportInternalMsg.CompletedFetchReportsAndSettings -> state
            .copy(
                reportOperation = msg.response.fold(
                    leftTransform = { Operation.Failure(Unit) },
                    rightTransform = { Operation.Success(Unit) },
                ),
                reports = msg.response
                    .fold(leftTransform = { emptyList() }, rightTransform = { it.reports })
                    .mapNotNull { it.asEither().mapLeft { null }.take() },
                employees = msg.response
                    .fold(leftTransform = { emptyList() }, rightTransform = { it.reports })
                    .mapNotNull { it.asEither().mapLeft { null }.take() }
                    .map { report ->
                        Identifiable(id = report.employeeId.toString(), value = report.data.employee)
                    }
                    .distinctBy { it.id }
                    .toSet(),
            ) to emptySet()

        is ExpenseReportInternalMsg.DownloadReport ->
            (state to setOfNotNull(msg.response.fold(
                leftTransform = { null },
                rightTransform = { ExpenseReportEffect.DownloadReport(it, msg.reportName) },
            )))

        is ExpenseReportInternalMsg.RemoveReport -> state
            .copy(
                reports = state.reports.filter { report -> report.id != msg.value.id },
            ) to emptySet()

        is ExpenseReportInternalMsg.UpdateOrAppendReport -> {
            // Matching is by id only, so a changed report with the same id counts as a merge.
            val isMerge = state.reports.any { it.id == msg.value.id }
            if (isMerge) {
                // Swaps in the new value for the entry whose id matches, keeping its position: [A,
                // B] with an updated B gives [A, B'].
                state.copy(
                    reports = state.reports.replace(msg.value) { report -> report.id == msg.value.id },
                ) to emptySet()
            } else {
                // New reports are prepended, so they show first: [A, B] plus C gives [C, A, B].
                state.copy(
                    reports = listOf(msg.value) + state.reports,
                ) to emptySet()
            }
        }
        is ExpenseReportInternalMsg.ChangeFeatureFlags -> state
            .copy(isScannerAvailable = msg.isScannerAvailable) to emptySet()
    }
}
