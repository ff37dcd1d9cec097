/*
 * Runs each ExpenseReportEffect as a side effect and feeds results back to the feature through
 * dispatch. Report requests through expenseService complete with one internal message wrapping the
 * result. The input-event and feature-flag effects collect flows and dispatch one message per
 * emission. The download path takes two steps: FetchReportUrl dispatches the service response, and
 * a later DownloadReport effect hands its url to the system DownloadManager. Output and analytics
 * effects are forwarded without dispatching anything.
 */
package com.solvatec.feature.expense_list.internal.feature

import android.app.DownloadManager
import android.content.Context
import android.net.Uri
import android.os.Environment

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.specs.expense.ExpenseSpec
import com.solvatec.feature.expense_list.ExpenseListFeatureApi

import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.flow.Flow

internal fun expenseReportEffectHandler(
    context: Context,
    expenseService: ExpenseSpec,
    featureTogglingService: FeatureTogglingService,
    analyticsService: AnalyticsService,
    output: (ExpenseReportOutputEvent) -> Unit,
    input: Flow<ExpenseListFeatureApi.InputEvent>,
): EffectHandler<ExpenseReportEffect, ExpenseReportInternalMsg> =
    EffectHandler { effect, dispatch ->
        when (effect) {
            is ExpenseReportEffect.FetchReportsAndSettings -> {
                // This branch and FetchReports make the same reports() call and differ only in
                // which message wraps the result.
                expenseService.reports().let(ExpenseReportInternalMsg::CompletedFetchReportsAndSettings).also(dispatch::invoke)
            }

            is ExpenseReportEffect.FetchReports -> {
                expenseService.reports().let(ExpenseReportInternalMsg::CompletedFetchReports).also(dispatch::invoke)
            }

            is ExpenseReportEffect.ObserveInputEvents -> {
                // collect suspends while input keeps emitting, so this effect stays active until
                // the flow completes or its coroutine is cancelled.
                input.collect {
                    // The when covers all three input event kinds, and each event becomes exactly
                    // one message, dispatched in arrival order.
                    when (it) {
                        is ExpenseListFeatureApi.InputEvent.UpdateOrAppendReport -> ExpenseReportInternalMsg.UpdateOrAppendReport(it.value)
                        is ExpenseListFeatureApi.InputEvent.RemoveReport -> ExpenseReportInternalMsg.RemoveReport(it.value)
                        is ExpenseListFeatureApi.InputEvent.ApplyFilter -> ExpenseReportInternalMsg.ApplyFilter(it.conditions)
                    }.also(dispatch::invoke)
                }
            }

            is ExpenseReportEffect.ObserveFeatureFlags -> {
                // Every value the toggle flow emits dispatches ChangeFeatureFlags, and this branch
                // also suspends until that flow ends.
                featureTogglingService.observeEnabled(ServerFeatureToggles.expenseScannerAvailable)
                    .collect { isExpenseScannerEnable ->
                        ExpenseReportInternalMsg.ChangeFeatureFlags(isExpenseScannerEnable).also(dispatch::invoke)
                    }
            }

            is ExpenseReportEffect.DownloadReport -> {
                // A report named "Q1" is saved as "Q1.xlsx". Nothing is dispatched, so completion
                // shows only in the system notification.
                downloadFile(
                    context = context,
                    fileName = "${effect.reportName}.xlsx",
                    url = effect.url,
                )
            }

            is ExpenseReportEffect.FetchReportUrl -> {
                // The "xlsx" format requested here matches the extension used when saving.
                // reportName is carried through to name the file later.
                expenseService.downloadReport(effect.reportId, "xlsx").also {
                    ExpenseReportInternalMsg.DownloadReport(
                        response = it,
                        reportName = effect.reportName,
                    ).also(dispatch::invoke)
                }
            }

            is ExpenseReportEffect.SendOutputEvent -> {
                output(effect.event)
            }

            is ExpenseReportEffect.SendAnalyticEvent -> {
                analyticsService.log(effect.event)
            }
        }
    }

// Enqueues a system download of the file into the public Downloads directory.
private fun downloadFile(
    context: Context,
    fileName: String,
    desc: String = "",
    url: String,
) {
    // Mobile and Wi-Fi are both allowed, metered networks are accepted, and roaming is excluded.
    // desc stays empty because the caller passes none.
    val request = DownloadManager.Request(Uri.parse(url))
        .setAllowedNetworkTypes(DownloadManager.Request.NETWORK_MOBILE or DownloadManager.Request.NETWORK_WIFI)
        .setTitle(fileName)
        .setDescription(desc)
        .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
        .setAllowedOverMetered(true)
        .setAllowedOverRoaming(false)
        .setDestinationInExternalPublicDir(
            Environment.DIRECTORY_DOWNLOADS,
            fileName,
        )

    val downloadManager = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

    // The download id returned by enqueue is discarded, so this code cannot later query or cancel
    // the download.
    downloadManager.enqueue(request)
}
