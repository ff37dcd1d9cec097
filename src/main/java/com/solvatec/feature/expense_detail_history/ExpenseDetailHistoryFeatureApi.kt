/*
 * Declares the entry point of the expense history screen. Callers build a Component from the two
 * emails, the approval parts and a close callback, then pass it to Render during composition.
 */
package com.solvatec.feature.expense_detail_history

import androidx.compose.runtime.Composable

import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse

interface ExpenseDetailHistoryFeatureApi {

    /**
     * Its fields are internal, so only this module's code, such as Render, can read them back.
     */
    data class Component(
        internal val emailOfCurrentUser: String,
        internal val emailOfReportCreator: String,
        internal val approves: List<ExpenseReportApprovePartResponse>,
        internal val onClose: () -> Unit
    )

    fun makeComponent(
        emailOfCurrentUser: String,
        emailOfReportCreator: String,
        approves: List<ExpenseReportApprovePartResponse>,
        onClose: () -> Unit
    ): ExpenseDetailHistoryFeatureApi.Component

    @Composable
    fun Render(component: ExpenseDetailHistoryFeatureApi.Component)
}
