/*
 * Carries out each Effect. Output effects go straight to the output callback. Fetch and refresh
 * both call reportForApproval, and each dispatches its result wrapped in a different InternalMsg,
 * so the two results stay distinct messages. Input observation forwards every input event as
 * FetchInputEvent.
 */
package com.solvatec.feature.expense_approval_list.internal.feature

import com.solvatec.core.network.specs.expense.ExpenseSpec
import com.solvatec.feature.expense_approval_list.ExpenseApprovalReportsListFeatureApi

import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.flow.Flow

internal fun expenseReportEffectHandler(
    expenseService: ExpenseSpec,
    output: (OutputEvent) -> Unit,
    input: Flow<ExpenseApprovalReportsListFeatureApi.InputEvent>,
): EffectHandler<Effect, InternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        is Effect.SendOutputEvent -> output(effect.value)
        Effect.FetchReports -> {
            dispatch(InternalMsg.CompletedFetchReports(expenseService.reportForApproval()))
        }

        Effect.RefreshReports -> {
            dispatch(InternalMsg.CompletedRefreshReports(expenseService.reportForApproval()))
        }

        // collect suspends for as long as the input flow stays open.
        Effect.ObserveInputEvents -> input.collect { event ->
            dispatch(InternalMsg.FetchInputEvent(event))
        }
    }
}
