/*
 * Builds the public API as an anonymous object that captures the network, analytics and resource
 * services once. Each makeComponent call wraps a new internal Component that uses those shared
 * services, and Render unwraps that component for the Ui composable.
 */
@file:JvmName("ExpenseScannerFeatureApiKt")

package com.solvatec.feature.expense_scanner

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.expense.responses.ExpenseScannerTicketResponse
import com.solvatec.feature.expense_scanner.internal.ui.Ui
import stg.presentation.resource.ResourceManager

fun createExpenseScannerFeatureApi(
    networkService: NetworkService,
    analyticsService: AnalyticsService,
    resourceManager: ResourceManager,
): ExpenseScannerFeatureApi = object : ExpenseScannerFeatureApi {

    // The callbacks go straight to the internal Component. It calls onClose on a Close output
    // event, and calls onScannedTicket with the scanned response as the receiver.
    override fun makeComponent(
        context: ComponentContext,
        onClose: () -> Unit,
        onScannedTicket: ExpenseScannerTicketResponse.() -> Unit,
    ): ExpenseScannerFeatureApi.Component = ExpenseScannerFeatureApi.Component(
        value = com.solvatec.feature.expense_scanner.internal.Component(
            componentContext = context,
            networkService = networkService,
            analyticsService = analyticsService,
            resourceManager = resourceManager,
            onClose = onClose,
            onScannedTicket = onScannedTicket,
        )
    )

    @Composable
    override fun Render(component: ExpenseScannerFeatureApi.Component) {
        // Reads the internal value that makeComponent wrapped, so Render expects a component made
        // by this API.
        Ui(component.value)
    }
}
