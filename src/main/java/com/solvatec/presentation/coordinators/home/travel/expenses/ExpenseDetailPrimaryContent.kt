/*
 * Wraps an expense-detail component as a composable lambda, so it can be passed wherever plain ()
 * -> Unit content is expected.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

import androidx.compose.runtime.Composable
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi

internal class ExpenseDetailPrimaryContent(
    private val api: ExpenseDetailFeatureApi,
    private val component: ExpenseDetailFeatureApi.Component,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // Every invocation renders the same component instance held by this wrapper.
        api.Render(component)
    }
}
