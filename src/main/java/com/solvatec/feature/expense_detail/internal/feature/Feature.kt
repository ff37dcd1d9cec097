/*
 * Builds the store setup for the expense detail screen from the mode, account rights, expense
 * settings and feature toggles. The start step either reuses a kept state or builds one, and it
 * always returns the startup effects. The update step sends external and internal messages to
 * separate updaters. One effect handler runs every effect. Approval mode starts with no report and
 * a fetch marked as preparing, while the other modes fill expenses and prepayments from the report
 * they carry.
 */
package com.solvatec.feature.expense_detail.internal.feature

import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.LocalFeatureToggles
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import com.solvatec.core.presentation.Operation
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi.Mode
import io.github.quarito.keemun.core.EffectHandler
import io.github.quarito.keemun.core.Start
import io.github.quarito.keemun.core.Update
import io.github.quarito.keemun.core.store.StoreParams
import stg.std.types.wrapIdentifiable

internal fun featureParams(
    mode: Mode,
    accountRights: AccountResponse.Rights,
    settings: ExpenseSettingsResponse,
    featureTogglingService: FeatureTogglingService,
    effectHandler: EffectHandler<Effect, InternalMsg>,
): StoreParams<State, Msg, Effect> {
    // The state passed in may be null. When it is not null it is used as is, but the startup
    // effects below are still returned, so observers and fetches start again after a restore.
    val start = Start<State, Effect> { state ->
        val expenseReportApproveAvailable = featureTogglingService
            .observeEnabled(ServerFeatureToggles.expenseReportApproveAvailable)
            .value
        // A lambda, so the state is built only when no kept state exists. The approve toggle above
        // is read on every start either way.
        val buildState = { State(
            mode = mode,
            report = when (mode) {
                is Mode.Approval -> null
                is Mode.Create -> mode.report
                is Mode.Edit -> mode.report
                is Mode.View -> mode.report
            },
            settings = settings,
            expenses = mode.getExpenseReport()?.data?.expenses
                ?.map { it.convertToStateTicket() }?.map { it.wrapIdentifiable() }
                ?: emptyList(),
            prepayments = mode.getExpenseReport()?.data?.prepayments
                ?.map { it.wrapIdentifiable() } ?: emptyList(),
            scannedTicket = emptyList(),
            fetchReportOperation = when (mode) {
                is Mode.Approval -> Operation.Preparing
                is Mode.Create, is Mode.Edit, is Mode.View -> null
            },
            createReportOperation = null,
            updateReportOperation = null,
            removeReportOperation = null,
            approveReportOperation = null,
            updateReportFilesOperation = null,
            isScannerAvailable = featureTogglingService
                .observeEnabled(ServerFeatureToggles.expenseScannerAvailable)
                .value,
            isFeatureApproveAvailable = expenseReportApproveAvailable,
            isFeatureAttachedFilesEnabled = featureTogglingService.isEnabled(LocalFeatureToggles.expenseAttachedFiles),
            accountRightsCreateExpenseReports = if (expenseReportApproveAvailable) {
                // The account's own rights apply only while the approve toggle is on.
                accountRights.createExpenseReports
            } else {
                // When the toggle is off, creation is treated as unlimited. For example, a rights
                // value other than UNLIMITED still becomes UNLIMITED in the state.
                AccountResponse.Rights.CreateExpenseReports.UNLIMITED
            },
            approvers = null,
        ) }
        // View returns null, which setOfNotNull drops, so View gets only the three shared effects.
        // FetchApprovers takes the account's raw rights, not the toggle-adjusted value kept in the
        // state.
        val buildEffects = {
            when (mode) {
                is Mode.View -> null
                is Mode.Edit -> Effect.FetchApprovers(
                    employeeId = accountRights.employeeId,
                    rights = accountRights.createExpenseReports,
                    report = mode.report,
                )
                is Mode.Create -> Effect.FetchApprovers(
                    employeeId = accountRights.employeeId,
                    rights = accountRights.createExpenseReports,
                    report = mode.report,
                )
                is Mode.Approval -> Effect.FetchReport(mode.reportId)
            }
        }
        (state ?: buildState()) to setOfNotNull(
            Effect.ObserveFeatureFlags,
            Effect.ObserveInputEvents,
            Effect.FetchExpenseSettings,
            buildEffects(),
        )
    }
    val externalUpdate = getExternalUpdater()
    val internalUpdate = getInternalUpdater()
    // A message that is neither ExternalMsg nor InternalMsg throws an error instead of being
    // ignored.
    val update = Update<State, Msg, Effect> { msg, state ->
        when (msg) {
            is ExternalMsg -> externalUpdate(msg, state)
            is InternalMsg -> internalUpdate(msg, state)
            else -> error("Unknown type $msg")
        }
    }
    // The given effect handler is the only one, so it must handle every Effect.
    return StoreParams(
        start,
        update,
        setOf(effectHandler),
    )
}

/**
 * Approval mode returns null because its report comes later from FetchReport, so its expense and
 * prepayment lists start empty.
 */
private fun Mode.getExpenseReport(): ExpenseReportPartResponse? = when (this) {
    is Mode.Approval -> null
    is Mode.Create -> report
    is Mode.Edit -> report
    is Mode.View -> report
}
