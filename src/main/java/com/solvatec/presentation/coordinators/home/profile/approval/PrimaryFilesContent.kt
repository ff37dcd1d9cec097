/*
 * Wraps the expense files feature API and its component as a composable lambda; invoking it
 * renders the component through the API's Render.
 */
package com.solvatec.presentation.coordinators.home.profile.approval

import androidx.compose.runtime.Composable
import com.solvatec.expense_files.ExpenseFilesFeatureApi

private class PrimaryFilesContent(
    private val api: ExpenseFilesFeatureApi,
    private val component: ExpenseFilesFeatureApi.Component,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        api.Render(component)
    }
}
