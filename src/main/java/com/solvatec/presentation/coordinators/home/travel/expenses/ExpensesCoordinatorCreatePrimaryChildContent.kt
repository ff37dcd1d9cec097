/*
 * Composable function object for child content: each invocation during composition passes the
 * stored component to the API's Render.
 */
package com.solvatec.presentation.coordinators.home.travel.expenses

import androidx.compose.runtime.Composable

import com.solvatec.expense_files.ExpenseFilesFeatureApi

internal class ExpensesCoordinatorCreatePrimaryChildContent(
    private val api: ExpenseFilesFeatureApi,
    private val component: ExpenseFilesFeatureApi.Component,
) : @Composable (() -> Unit) {
    @Composable
    override fun invoke() {
        api.Render(component)
    }
}
