/*
 * Adapts the expense detail history feature into a plain composable lambda: invoking it renders
 * the stored component through the stored feature API.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

import androidx.compose.runtime.Composable
import com.solvatec.feature.expense_detail_history.ExpenseDetailHistoryFeatureApi

private class ModalChildContent(
    private val api: ExpenseDetailHistoryFeatureApi,
    private val component: ExpenseDetailHistoryFeatureApi.Component,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        api.Render(component)
    }
}
