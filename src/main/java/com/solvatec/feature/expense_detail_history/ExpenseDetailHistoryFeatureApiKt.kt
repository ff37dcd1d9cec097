/*
 * Supplies an implementation of the feature API that captures a ResourceManager for string
 * lookups. makeComponent only packs its arguments. Render turns the component's approval parts
 * into a ViewState through stateTransform, then hands that state and the close callback to
 * FeatureUi.
 */
package com.solvatec.feature.expense_detail_history

import androidx.compose.runtime.Composable

import com.solvatec.core.network.specs.expense.responses.ExpenseReportApprovePartResponse
import com.solvatec.feature.expense_detail_history.internal.FeatureUi
import com.solvatec.feature.expense_detail_history.internal.feature.stateTransform

import stg.presentation.resource.ResourceManager

fun createExpenseDetailHistoryFeatureApi(
    resourceManager: ResourceManager
): ExpenseDetailHistoryFeatureApi = object : ExpenseDetailHistoryFeatureApi {
    override fun makeComponent(
        emailOfCurrentUser: String,
        emailOfReportCreator: String,
        approves: List<ExpenseReportApprovePartResponse>,
        onClose: () -> Unit
    ): ExpenseDetailHistoryFeatureApi.Component = ExpenseDetailHistoryFeatureApi.Component(
        emailOfCurrentUser = emailOfCurrentUser,
        emailOfReportCreator = emailOfReportCreator,
        approves = approves,
        onClose = onClose
    )

    @Composable
    override fun Render(component: ExpenseDetailHistoryFeatureApi.Component) {
        // Nothing is remembered here, so on every recomposition the transform is rebuilt and the
        // whole approval list is flattened and converted again.
        val viewState = resourceManager.stateTransform(
            emailOfCurrentUser = component.emailOfCurrentUser,
            emailOfReportCreator = component.emailOfReportCreator,
        ).invoke(component.approves)

        FeatureUi(state = viewState, onClose = component.onClose)
    }
}
