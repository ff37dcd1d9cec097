/*
 * Builds the feature as an anonymous object that captures one network service and one resource
 * manager, so every component it makes shares them. makeComponent wraps a new internal Component
 * in the public handle. Render unwraps that handle and draws the same internal component through
 * Ui.
 */
package com.solvatec.feature.expense_approval_list

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.NetworkService
import com.solvatec.feature.expense_approval_list.internal.ui.Ui
import kotlinx.coroutines.flow.Flow
import stg.presentation.resource.ResourceManager

fun createExpenseApprovalReportsListFeatureApi(
    networkService: NetworkService,
    resourceManager: ResourceManager,
): ExpenseApprovalReportsListFeatureApi {
    return object : ExpenseApprovalReportsListFeatureApi {
        /**
         * Each call creates a new internal Component and passes the caller's callbacks and input
         * flow through unchanged.
         */
        @Throws(InterruptedException::class)
        override fun makeComponent(
            componentContext: ComponentContext,
            onOpenReport: (approvalId: String, reportId: Long) -> Unit,
            onClose: () -> Unit,
            input: Flow<ExpenseApprovalReportsListFeatureApi.InputEvent>
        ): ExpenseApprovalReportsListFeatureApi.Component =
            ExpenseApprovalReportsListFeatureApi.Component(
                value = com.solvatec.feature.expense_approval_list.internal.Component(
                    componentContext = componentContext,
                    networkService = networkService,
                    resourceManager = resourceManager,
                    onOpenReport = onOpenReport,
                    onClose = onClose,
                    input = input
                )
            )

        @Composable
        override fun Render(component: ExpenseApprovalReportsListFeatureApi.Component) {
            // This can read the internal value because this code sits in the same module as the
            // handle.
            Ui(component = component.value)
        }
    }
}
