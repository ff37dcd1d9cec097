/*
 * Binds the status section: passes ViewState.statuses to StatusListUi and dispatches
 * ChangeStatusState with the tapped status to component.
 */
package com.solvatec.feature.expense_filter.internal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.feature.expense_filter.internal.feature.ExternalMsg
import com.solvatec.feature.expense_filter.internal.feature.ViewState

@Composable
private fun ColumnScope.FeatureUiStatusList(
    component: Component,
    state: State<ViewState>,
) {
    val statuses = state.value.statuses

    // Remembered per component, so StatusListUi receives the same callback instance on each
    // recomposition unless component changes.
    val onStatusChange = remember(component) {
        { status: ExpenseReportPartResponse.Status ->
            component.dispatch(ExternalMsg.ChangeStatusState(value = status))
        }
    }

    StatusListUi(
        elements = statuses,
        onClick = onStatusChange,
    )
}
