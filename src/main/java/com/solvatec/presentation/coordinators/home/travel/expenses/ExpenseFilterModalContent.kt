/*
 * Packages a filter-feature component as modal content: a composable lambda that renders it
 * through the feature API when invoked.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

import androidx.compose.runtime.Composable
import com.solvatec.feature.expense_filter.ExpenseFilterFeatureApi

internal class ExpenseFilterModalContent(
    private val api: ExpenseFilterFeatureApi,
    private val component: ExpenseFilterFeatureApi.Component,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // The component is fixed at construction, so each invocation renders that same instance.
        api.Render(component)
    }
}
