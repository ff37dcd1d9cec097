/*
 * Defines the expense report messages that carry results and state changes into the expense list:
 * network outcomes wrapped in Either with NetworkResponseFailure on the failure side, applied
 * filter conditions, a scanner availability flag, and single report parts to update, append or
 * remove.
 */
package com.solvatec.feature.expense_list.internal.feature

import com.solvatec.core.network.common.client.NetworkResponseFailure
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportsResponse
import com.solvatec.feature.expense_list.ExpenseListFeatureApi

import io.github.quarito.monadic.either.Either

internal sealed class ExpenseReportInternalMsg : ExpenseReportMsg {
    data class CompletedFetchReports(val response: Either<NetworkResponseFailure, ExpenseReportsResponse>) : ExpenseReportInternalMsg()
    data class ApplyFilter(val value: ExpenseListFeatureApi.FilterDependencies.Conditions) : ExpenseReportInternalMsg()
    /**
     * Holds the same Either payload type as CompletedFetchReports, so the two differ only by which
     * message delivers the result.
     */
    data class CompletedFetchReportsAndSettings(val response: Either<NetworkResponseFailure, ExpenseReportsResponse>) : ExpenseReportInternalMsg()
    data class ChangeFeatureFlags(val isScannerAvailable: Boolean) : ExpenseReportInternalMsg()
    data class UpdateOrAppendReport(val value: ExpenseReportPartResponse) : ExpenseReportInternalMsg()
    data class RemoveReport(val value: ExpenseReportPartResponse) : ExpenseReportInternalMsg()
    /**
     * Pairs the String result or NetworkResponseFailure with the report name it belongs to.
     */
    data class DownloadReport(val response: Either<NetworkResponseFailure, String>, val reportName: String) : ExpenseReportInternalMsg()
}
