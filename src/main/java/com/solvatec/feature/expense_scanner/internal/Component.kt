/*
 * Assembles the scanner's store. An effect handler, built from the expense network service and
 * analytics, turns the feature's output events into the caller's callbacks. stateTransform, using
 * the resource manager, maps internal state to ViewState. A ComponentConnector started lazily
 * holds all of this, and Component exposes Store<ViewState, ExternalMsg> by delegating to it.
 */
package com.solvatec.feature.expense_scanner.internal

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.feature.expense_scanner.internal.feature.ExpenseScannerTicketOutputEvent
import com.solvatec.feature.expense_scanner.internal.feature.ExternalMsg
import com.solvatec.feature.expense_scanner.internal.feature.ViewState
import com.solvatec.feature.expense_scanner.internal.feature.effectHandler
import com.solvatec.feature.expense_scanner.internal.feature.featureParams
import com.solvatec.feature.expense_scanner.internal.feature.stateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import stg.presentation.resource.ResourceManager

/**
 * The trailing { it } given to FeatureParams is an identity mapping, so that step passes messages
 * through unchanged, while the ViewState type still comes from stateTransform.
 */
internal class Component(
    componentContext: ComponentContext,
    networkService: NetworkService,
    analyticsService: AnalyticsService,
    resourceManager: ResourceManager,
    onClose: () -> Unit,
    onScannedTicket: ExpenseScannerTicketResponse.() -> Unit,
) : Store<ViewState, ExternalMsg> by ComponentConnector(
    context = componentContext,
    options = KeemunComponentConnector.StartedOptions.Lazily,
    params = FeatureParams(
        featureParams(
            effectHandler = effectHandler(
                expenseService = networkService.expense,
                analyticsService = analyticsService,
                output = { outputEvent ->
                    when (outputEvent) {
                        // Close runs onClose with no data. ScannedTicket runs onScannedTicket with
                        // the event's carried response as the receiver.
                        ExpenseScannerTicketOutputEvent.Close -> onClose.invoke()
                        is ExpenseScannerTicketOutputEvent.ScannedTicket -> onScannedTicket.invoke(outputEvent.value)
                    }
                },
            ),
        ),
        stateTransform(resourceManager),
        { it },
    )
)
