/*
 * Builds the only ExpenseListFeatureApi implementation shown here, as an anonymous object that
 * captures the context and services given to the factory. Every component it makes shares those
 * same services, while the callbacks and input flow are supplied fresh on each makeComponent call.
 * Render reads back the internal component that makeComponent wrapped and draws it.
 */
package com.solvatec.feature.expense_list

import android.content.Context

import androidx.compose.runtime.Composable

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.feature.expense_list.internal.ui.ExpenseReportUi

import kotlinx.coroutines.flow.Flow

import stg.presentation.resource.ResourceManager

/**
 * Call this once to get the API. Its arguments are kept for the object's lifetime and reused by
 * every component it creates.
 */
fun createExpenseListFeatureApi(
    context: Context,
    networkService: NetworkService,
    featureTogglingService: FeatureTogglingService,
    analyticsService: AnalyticsService,
    resourceManager: ResourceManager,
): ExpenseListFeatureApi {

    return object : ExpenseListFeatureApi {

        override fun makeComponent(
            componentContext: ComponentContext,
            onOpenReport: (ExpenseReportPartResponse) -> Unit,
            input: Flow<ExpenseListFeatureApi.InputEvent>,
            onCreateReport: () -> Unit,
            onOpenQrScanner: () -> Unit,
            onOpenFilter: (ExpenseListFeatureApi.FilterDependencies) -> Unit,
        ): ExpenseListFeatureApi.Component {
            // The factory services are passed on together with this call's callbacks.
            // onCreateReport is passed under the name onOpenCreateReport. The internal component
            // is then wrapped so that only this module can see it.
            return ExpenseListFeatureApi.Component(
                value = com.solvatec.feature.expense_list.internal.Component(
                    context = context,
                    componentContext = componentContext,
                    networkService = networkService,
                    featureTogglingService = featureTogglingService,
                    analyticsService = analyticsService,
                    resourceManager = resourceManager,
                    onOpenReport = onOpenReport,
                    onOpenCreateReport = onCreateReport,
                    onOpenQrScanner = onOpenQrScanner,
                    onOpenFilter = onOpenFilter,
                    input = input,
                )
            )
        }

        @Composable
        override fun Render(component: ExpenseListFeatureApi.Component) {
            // The theme is applied here, so hosts can call Render without wrapping it in
            // SolvatecTheme themselves.
            SolvatecTheme {
                // Render can only unwrap the component because component.value is internal to this
                // module.
                ExpenseReportUi(component = component.value)
            }
        }
    }
}
