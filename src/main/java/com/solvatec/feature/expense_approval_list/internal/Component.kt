/*
 * Builds a Keemun store for the expense approval reports list and binds it to a Decompose
 * component context. The store's params come from expenseReportFeatureParams, with an effect
 * handler that uses the network expense service and the caller's input flow. Its view state is
 * built by a transform that uses the resource manager. Output events from the effect handler are
 * forwarded to the navigation callbacks passed in.
 */
package com.solvatec.feature.expense_approval_list.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.NetworkService
import com.solvatec.feature.expense_approval_list.ExpenseApprovalReportsListFeatureApi
import com.solvatec.feature.expense_approval_list.internal.feature.Msg
import com.solvatec.feature.expense_approval_list.internal.feature.OutputEvent
import com.solvatec.feature.expense_approval_list.internal.feature.ViewState
import com.solvatec.feature.expense_approval_list.internal.feature.expenseReportEffectHandler
import com.solvatec.feature.expense_approval_list.internal.feature.expenseReportFeatureParams
import com.solvatec.feature.expense_approval_list.internal.feature.expenseReportStateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.flow.Flow
import stg.presentation.resource.ResourceManager

/**
 * Callers see only the Store interface, so every state read and message send goes to the connector
 * created here, started with the Lazily option.
 */
internal class Component(
    componentContext: ComponentContext,
    networkService: NetworkService,
    resourceManager: ResourceManager,
    onOpenReport: (approvalId: String, reportId: Long) -> Unit,
    onClose: () -> Unit,
    input: Flow<ExpenseApprovalReportsListFeatureApi.InputEvent>,
) : Store<ViewState, Msg> by KeemunComponentConnector(
    componentContext = componentContext,
    startedOptions = KeemunComponentConnector.StartedOptions.Lazily,
    featureParams = FeatureParams(
        storeParams = expenseReportFeatureParams(
            effectHandler = expenseReportEffectHandler(
                expenseService = networkService.expense,
                output = { event ->
                    when (event) {
                        is OutputEvent.OpenReport -> onOpenReport(event.approvalId, event.reportId)
                        // Close carries no data, so it is matched by value, while OpenReport
                        // passes its approval and report ids to the callback.
                        OutputEvent.Close -> onClose()
                    }
                },
                input = input,
            ),
        ),
        viewStateTransform = expenseReportStateTransform(resourceManager),
        // External messages are passed to the store unchanged
        externalMessageTransform = { it },
    ),
)
