/*
 * Builds the expense report list screen as a Decompose component backed by a Keemun store. The
 * effect handler gets the expense network service, the feature toggles, analytics and the external
 * input flow. It also turns the store's output events into the navigation callbacks passed in by
 * the caller. The UI sees a view state made from the internal ExpenseReportState by
 * expenseReportStateTransform, which uses the resource manager. The internal state is serialized
 * with its own serializer under the "FEATURE_STATE" key, and the store is started lazily.
 */
package com.solvatec.feature.expense_list.internal

import android.content.Context
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.feature.expense_list.ExpenseListFeatureApi
import com.solvatec.feature.expense_list.internal.feature.ExpenseReportExternalMsg
import com.solvatec.feature.expense_list.internal.feature.ExpenseReportOutputEvent
import com.solvatec.feature.expense_list.internal.feature.ExpenseReportState
import com.solvatec.feature.expense_list.internal.feature.ExpenseReportViewState
import com.solvatec.feature.expense_list.internal.feature.expenseReportEffectHandler
import com.solvatec.feature.expense_list.internal.feature.expenseReportFeatureParams
import com.solvatec.feature.expense_list.internal.feature.expenseReportStateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.flow.Flow
import stg.presentation.resource.ResourceManager

/**
 * Store methods are delegated to the connector, so callers read ExpenseReportViewState and send
 * ExpenseReportExternalMsg without touching the internal state or the effect handler.
 */
internal class Component(
    context: Context,
    componentContext: ComponentContext,
    networkService: NetworkService,
    featureTogglingService: FeatureTogglingService,
    analyticsService: AnalyticsService,
    resourceManager: ResourceManager,
    onOpenReport: (ExpenseReportPartResponse) -> Unit,
    onOpenCreateReport: () -> Unit,
    onOpenQrScanner: () -> Unit,
    onOpenFilter: (ExpenseListFeatureApi.FilterDependencies) -> Unit,
    input: Flow<ExpenseListFeatureApi.InputEvent>
) : Store<ExpenseReportViewState, ExpenseReportExternalMsg> by KeemunComponentConnector(
    componentContext = componentContext,
    featureParams = FeatureParams(
        storeParams = expenseReportFeatureParams(
            featureTogglingService,
            expenseReportEffectHandler(
                context = context,
                expenseService = networkService.expense,
                featureTogglingService = featureTogglingService,
                analyticsService = analyticsService,
                output = {
                    when (it) {
                        // Events matched by equality forward nothing, while events carrying a
                        // report or filter dependencies are matched with is so their payload can
                        // be passed on.
                        ExpenseReportOutputEvent.CreateReport -> onOpenCreateReport()
                        // The component only forwards the event, and the caller's callback does
                        // the navigation.
                        ExpenseReportOutputEvent.OpenQrScanner -> onOpenQrScanner()
                        is ExpenseReportOutputEvent.OpenReport -> onOpenReport(it.report)
                        is ExpenseReportOutputEvent.OpenFilter -> onOpenFilter(it.dependencies)
                    }
                },
                input = input
            )
        ),
        viewStateTransform = expenseReportStateTransform(resourceManager),
    ),
    stateSerializer = ExpenseReportState.serializer(),
    startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
    stateKey = "FEATURE_STATE",
)
