/*
 * Draws a pager page as the report list built from the current view state, turning card clicks
 * into OpenReport messages and download clicks into a report URL fetch. Reading reportState.value
 * inside the composable makes the page recompose when that state changes. downloadReport chooses
 * by platform level: from API 29 it dispatches FetchReportUrl at once, and below that it first
 * asks for the memory permission in a coroutine and dispatches only on GRANTED.
 */
package com.solvatec.feature.expense_list.internal.ui

import android.os.Build
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import com.google.accompanist.pager.PagerScope
import com.solvatec.core.design_system.permissions.PermissionHandlerHostState
import com.solvatec.core.design_system.permissions.PermissionHandlerResult
import com.solvatec.feature.expense_list.internal.Component
import com.solvatec.feature.expense_list.internal.feature.ExpenseReportExternalMsg
import com.solvatec.feature.expense_list.internal.feature.ExpenseReportViewState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ReportPageContent(
    private val component: Component,
    private val coroutineScope: CoroutineScope,
    private val memoryPermissionState: PermissionHandlerHostState,
    private val reportState: State<ExpenseReportViewState>,
) {
    @Composable
    operator fun invoke(
        pagerScope: PagerScope,
        page: Int,
    ) {
        ReportListUi(
            reportState.value.content,
            onCardClick = { report ->
                component.dispatch(ExpenseReportExternalMsg.OpenReport(report.id))
            },
            onDownloadClick = { report ->
                downloadReport(
                    component = component,
                    scope = coroutineScope,
                    state = memoryPermissionState,
                    report = report,
                )
            },
        )
    }
}

internal fun downloadReport(
    component: Component,
    scope: CoroutineScope,
    state: PermissionHandlerHostState,
    report: ExpenseReportViewState.Card,
) {
    // Example: on API 30 this branch runs and no permission prompt appears; on API 28 the else
    // branch waits for handlePermissions before anything is dispatched.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        component.dispatch(ExpenseReportExternalMsg.FetchReportUrl(report.id, report.title))
    } else {
        // Below API 29 the memory permission has to be granted first.
        scope.launch {
            when (state.handlePermissions()) {
                PermissionHandlerResult.GRANTED ->
                    component.dispatch(ExpenseReportExternalMsg.FetchReportUrl(report.id, report.title))
                // A denial, with or without a rationale next time, drops the download without any
                // message.
                PermissionHandlerResult.DENIED,
                PermissionHandlerResult.DENIED_NEXT_RATIONALE -> Unit
            }
        }
    }
}
