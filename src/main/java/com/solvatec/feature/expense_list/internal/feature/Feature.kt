/*
 * Builds the store parameters for the expense report feature from a start function, an update that
 * routes messages by type, and the single given effect handler. Start produces an initial state
 * plus three startup effects. Update hands external and internal messages to separate updaters.
 */
package com.solvatec.feature.expense_list.internal.feature

import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.expense_list.ExpenseListFeatureApi
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams

internal fun expenseReportFeatureParams(
    featureTogglingService: FeatureTogglingService,
    effectHandler: EffectHandler<ExpenseReportEffect, ExpenseReportInternalMsg>,
): StoreParams<ExpenseReportState, ExpenseReportMsg, ExpenseReportEffect> {
    // A restored state keeps its reports and filters but has its operation reset to Preparing.
    // Otherwise a blank state with empty filters is built, and the scanner flag is read once from
    // the toggle service.
    val start = Start<ExpenseReportState, ExpenseReportEffect> { state: ExpenseReportState?  ->
        val startState = state
            ?.copy(reportOperation = Operation.Preparing)
            ?: ExpenseReportState(
                reports = listOf(),
                reportOperation = Operation.Preparing,
                isScannerAvailable = featureTogglingService.observeEnabled(ServerFeatureToggles.expenseScannerAvailable).value,
                employees = setOf(),
                filterConditions = ExpenseListFeatureApi.FilterDependencies.Conditions(
                    checkedStatus = setOf(),
                    checkedEmployeesId = setOf(),
                )
            )
        // All three effects are issued on every start, whether the state was restored or fresh.
        val startEffects = setOf(
            ExpenseReportEffect.ObserveFeatureFlags,
            ExpenseReportEffect.ObserveInputEvents,
            ExpenseReportEffect.FetchReportsAndSettings,
        )
        startState to startEffects
    }
    // Any message that is neither external nor internal throws IllegalStateException.
    return StoreParams(
        start = start,
        update = Update { msg: ExpenseReportMsg, state: ExpenseReportState ->
            when (msg) {
                is ExpenseReportExternalMsg -> externalUpdater(msg, state)
                is ExpenseReportInternalMsg -> internalUpdater(msg, state)
                else -> throw IllegalStateException("Unknown type $msg")
            }
        },
        effectHandlers = setOf(effectHandler),
    )
}
