/*
 * Builds the expense detail screen's store and connects its side effects to the navigation and
 * notification callbacks the caller passes in. Feature parameters come from the mode, account
 * rights, expense settings and feature toggles, together with an effect handler that uses the
 * network, settings store, analytics, in-app notifications and the input flow. Each OutputEvent
 * the effect handler emits is turned into one call to the matching callback. These parameters and
 * a view-state transform are given to ComponentConnector, and Component implements Store by
 * delegating to it. State is saved with State.serializer() under the key "FEATURE_STATE".
 */
package com.solvatec.feature.expense_detail.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.account.responses.AccountResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.core.network.specs.expense.responses.ExpenseSettingsResponse
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi
import com.solvatec.feature.expense_detail.internal.feature.Msg
import com.solvatec.feature.expense_detail.internal.feature.OutputEvent
import com.solvatec.feature.expense_detail.internal.feature.State
import com.solvatec.feature.expense_detail.internal.feature.ViewState
import com.solvatec.feature.expense_detail.internal.feature.effectHandler
import com.solvatec.feature.expense_detail.internal.feature.featureParams
import com.solvatec.feature.expense_detail.internal.feature.stateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.flow.Flow
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.ExpenseSettingsStore

/**
 * Callers get a Store of ViewState and Msg. Navigation does not happen inside the component: each
 * callback parameter is reached only through an OutputEvent routed by the lambda below.
 */
internal class Component(
    componentContext: ComponentContext,
    networkService: NetworkService,
    featureTogglingService: FeatureTogglingService,
    analyticsService: AnalyticsService,
    accountRights: AccountResponse.Rights,
    settings: ExpenseSettingsResponse,
    resourceManager: ResourceManager,
    expenseSettingsStore: ExpenseSettingsStore,
    mode: ExpenseDetailFeatureApi.Mode,
    inAppNotificationService: InAppNotificationService,
    input: Flow<ExpenseDetailFeatureApi.InputEvent>,
    onChange: (report: ExpenseReportPartResponse) -> Unit,
    onRemove: (report: ExpenseReportPartResponse) -> Unit,
    onClose: () -> Unit,
    onOpenHistoryOfChanges: (emailOfCreator: String, approves: List<ExpenseReportApprovePartResponse>) -> Unit,
    onScanTicket: () -> Unit,
    onOpenApprove: (approvers: ExpenseReportApprovers) -> Unit,
    onApproveReportChange: () -> Unit,
    onOpenAttachedFiles: (reportIsCreated: Boolean, report: ExpenseReportPartResponse) -> Unit,
    onSendNotification: (message: InAppNotificationService.Message) -> Unit,
) : Store<ViewState, Msg> by ComponentConnector(
    params = run {
        /**
         * The trailing lambda given to effectHandler receives every OutputEvent the handler emits.
         * To add a new output, add an OutputEvent case, add a branch here and add a matching
         * constructor callback.
         */
        val params = featureParams(
            mode = mode,
            accountRights = accountRights,
            settings = settings,
            featureTogglingService = featureTogglingService,
            effectHandler = effectHandler(
                networkService = networkService,
                expenseSettingsStore = expenseSettingsStore,
                featureTogglingService = featureTogglingService,
                analyticsService = analyticsService,
                inAppNotificationService = inAppNotificationService,
                input = input
            ) { out ->
                when (out) {
                    // Close, OpenScanTicket and ApproveReportChange carry no data and are matched
                    // by equality. The other events are matched with `is` so that their payload,
                    // such as a report or a list of approves, can be passed on.
                    OutputEvent.Close -> onClose()
                    OutputEvent.OpenScanTicket -> onScanTicket()
                    is OutputEvent.ReportChange.Change -> onChange(out.value)
                    is OutputEvent.ReportChange.Remove -> onRemove(out.value)
                    is OutputEvent.OpenHistory -> onOpenHistoryOfChanges(out.emailOfCreator, out.approves)
                    is OutputEvent.OpenApprove -> onOpenApprove(out.approvers)
                    // The result of each callback is discarded, and the lambda does not hand any
                    // value back to the effect handler.
                    OutputEvent.ApproveReportChange -> onApproveReportChange()
                    is OutputEvent.OpenAttachedFiles -> onOpenAttachedFiles(out.reportIsCreated, out.report)
                    is OutputEvent.SendNotification -> onSendNotification(out.message)
                }
            }
        )
        /**
         * The identity externalMessageTransform means messages dispatched from outside reach the
         * store unchanged. Only the view state is transformed, with resourceManager, on its way
         * out.
         */
        FeatureParams(
            storeParams = params,
            viewStateTransform = stateTransform(resourceManager),
            externalMessageTransform = { it },
        )
    },
    context = componentContext,
    serializer = State.serializer(),
    options = KeemunComponentConnector.StartedOptions.Lazily,
    stateKey = "FEATURE_STATE",
)
