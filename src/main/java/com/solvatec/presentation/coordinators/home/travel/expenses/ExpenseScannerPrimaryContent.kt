/*
 * Wraps an expense-scanner component as a composable lambda, so it can be passed wherever plain ()
 * -> Unit content is expected.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

import androidx.compose.runtime.Composable
import com.solvatec.feature.expense_scanner.ExpenseScannerFeatureApi

internal class ExpenseScannerPrimaryContent(
    private val api: ExpenseScannerFeatureApi,
    private val component: ExpenseScannerFeatureApi.Component,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // Every invocation renders the same component instance held by this wrapper.
        api.Render(component)
    }
}
