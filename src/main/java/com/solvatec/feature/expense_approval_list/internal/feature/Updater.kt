/*
 * Turns messages into a new State plus a set of effects to run. User messages open a report, start
 * a refresh or close the screen. Internal messages store fetch or refresh results, and an outside
 * input event starts a refresh the same way the user's refresh does.
 */
package com.solvatec.feature.expense_approval_list.internal.feature

import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.isCompleted
import com.solvatec.feature.expense_approval_list.ExpenseApprovalReportsListFeatureApi

import io.github.quarito.keemun.core.Update
import io.github.quarito.monadic.either.Either

/**
 * OpenReport finds the report by expenseReportId and sends out both of its ids. It emits no effect
 * when the id is unknown or a refresh has not completed.
 */
internal val externalUpdater: Update<State, ExternalMsg, Effect> = Update { msg, state ->
    when (msg) {
        is ExternalMsg.OpenReport -> {
            // A report can only be opened while no refresh is in progress
            state to setOfNotNull(
                state.reports
                    .firstOrNull { it.expenseReportId == msg.reportId }
                    ?.takeIf { state.refreshOperation == null || state.refreshOperation.isCompleted }
                    ?.let { Effect.SendOutputEvent(OutputEvent.OpenReport(it.id, it.expenseReportId)) }
            )
        }
        ExternalMsg.RefreshContent -> {
            // Setting refreshOperation to Preparing before RefreshReports runs turns on the view's
            // refresh indicator until a result arrives.
            state.copy(refreshOperation = Operation.Preparing) to setOf(
                Effect.RefreshReports
            )
        }
        ExternalMsg.Close -> state to setOf(
            Effect.SendOutputEvent(OutputEvent.Close)
        )
    }
}

internal val internalUpdater: Update<State, InternalMsg, Effect> = Update { msg, state ->
    when (msg) {
        is InternalMsg.CompletedFetchReports -> {
            state.copy(
                reports = when (val response = msg.response) {
                    is Either.Left -> emptyList()
                    is Either.Right -> response.right
                },
                reportOperation = when {
                    // A failed fetch clears the list instead of keeping older reports, and records
                    // Failure so the loading indicator turns off.
                    msg.response.isLeft -> Operation.Failure(Unit)
                    else -> Operation.Success(Unit)
                }
            ) to setOf()
        }
        is InternalMsg.CompletedRefreshReports -> {
            // This works like a fetch result, but only refreshOperation changes, so
            // reportOperation keeps its value from the first fetch.
            state.copy(
                reports = when (val response = msg.response) {
                    is Either.Left -> emptyList()
                    is Either.Right -> response.right
                },
                refreshOperation = when {
                    msg.response.isLeft -> Operation.Failure(Unit)
                    else -> Operation.Success(Unit)
                }
            ) to setOf()
        }
        is InternalMsg.FetchInputEvent -> {
            when (msg.value) {
                // This mirrors ExternalMsg.RefreshContent, so an outside refresh request is
                // handled the same way as the user's.
                ExpenseApprovalReportsListFeatureApi.InputEvent.RefreshContent -> state.copy(
                    refreshOperation = Operation.Preparing
                ) to setOf(Effect.RefreshReports)
            }
        }
    }
}
