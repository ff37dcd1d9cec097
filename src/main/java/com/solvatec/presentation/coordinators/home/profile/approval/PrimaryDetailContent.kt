/*
 * Wraps the expense detail feature API and its component as a composable lambda, so invoking it
 * renders that component through the API.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

import androidx.compose.runtime.Composable
import com.solvatec.feature.expense_detail.ExpenseDetailFeatureApi

private class PrimaryDetailContent(
    private val api: ExpenseDetailFeatureApi,
    private val component: ExpenseDetailFeatureApi.Component,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        api.Render(component)
    }
}
