/*
 * Packages an approve-feature component as modal content: a composable lambda that renders it
 * through the feature API when invoked.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

import androidx.compose.runtime.Composable
import com.solvatec.feature.expense_detail_approve.ExpenseDetailApproveFeatureApi

internal class ExpenseDetailApproveModalContent(
    private val api: ExpenseDetailApproveFeatureApi,
    private val component: ExpenseDetailApproveFeatureApi.Component,
) : @Composable () -> Unit {
    @Composable override fun invoke() {
        // The component is fixed at construction, so each invocation renders that same instance.
        api.Render(component)
    }
}
