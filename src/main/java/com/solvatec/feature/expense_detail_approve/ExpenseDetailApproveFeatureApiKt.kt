/*
 * Builds the feature API as an anonymous object that captures resourceManager once and passes it
 * to every internal component it creates. makeComponent wraps a new internal Component in the
 * public handle, forwarding the approvers and both callbacks unchanged. Render unwraps that handle
 * and draws FeatureUi inside SolvatecTheme, so the feature's UI always gets the shared theme.
 */
package com.solvatec.feature.expense_detail_approve

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.design_system.SolvatecTheme
import com.solvatec.core.network.specs.expense.bodyes.ExpenseReportApproveBody
import com.solvatec.core.presentation.entities.expense.ExpenseReportApprovers
import com.solvatec.feature.expense_detail_approve.internal.FeatureUi
import stg.presentation.resource.ResourceManager
import com.solvatec.feature.expense_detail_approve.internal.Component as InternalComponent

fun createExpenseDetailApproveFeatureApi(resourceManager: ResourceManager): ExpenseDetailApproveFeatureApi = object : ExpenseDetailApproveFeatureApi {

    override fun makeComponent(
        componentContext: ComponentContext,
        approvers: ExpenseReportApprovers,
        onSendToApprove: (ExpenseReportApproveBody) -> Unit,
        onClose: () -> Unit
    ) = ExpenseDetailApproveFeatureApi.Component(
        InternalComponent(
            componentContext = componentContext,
            approvers = approvers,
            resourceManager = resourceManager,
            onSendToApprove = onSendToApprove,
            onClose = onClose
        )
    )

    @Composable
    override fun Render(component: ExpenseDetailApproveFeatureApi.Component) = SolvatecTheme {
        // component.value is internal, so only code in this module can reach the store behind the
        // handle.
        FeatureUi(component.value)
    }
}
