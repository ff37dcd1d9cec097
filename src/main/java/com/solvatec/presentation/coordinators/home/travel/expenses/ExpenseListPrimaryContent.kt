/*
 * Wraps an expense-list component as a composable lambda, usable wherever plain () -> Unit content
 * is expected.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

import androidx.compose.runtime.Composable
import com.solvatec.feature.expense_list.ExpenseListFeatureApi

internal class ExpenseListPrimaryContent(
    private val api: ExpenseListFeatureApi,
    private val component: ExpenseListFeatureApi.Component,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // Every invocation renders the same component instance held by this wrapper.
        api.Render(component)
    }
}
