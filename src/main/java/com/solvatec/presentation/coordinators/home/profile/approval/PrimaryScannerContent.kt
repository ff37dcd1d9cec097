/*
 * Wraps the expense scanner feature API and its component as a composable lambda that renders the
 * component through the API when invoked.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

import androidx.compose.runtime.Composable
import com.solvatec.feature.expense_scanner.ExpenseScannerFeatureApi

private class PrimaryScannerContent(
    private val api: ExpenseScannerFeatureApi,
    private val component: ExpenseScannerFeatureApi.Component,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        api.Render(component)
    }
}
