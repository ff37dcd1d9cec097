/*
 * Implements ExpenseFilterFeatureApi with one ResourceManager bound at creation, so every
 * component it makes shares that ResourceManager. makeComponent wraps a new internal Component in
 * the public wrapper, and Render unwraps it and passes it to FeatureUi.
 */
@file:JvmName("ExpenseFilterFeatureApiKt")

package com.solvatec.feature.expense_filter

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.feature.expense_filter.internal.FeatureUi
import stg.presentation.resource.ResourceManager
import stg.std.types.Identifiable

/**
 * Returns an anonymous object, so callers hold only the interface and cannot reach the captured
 * resourceManager.
 */
fun createExpenseFilterFeatureApi(
    resourceManager: ResourceManager,
): ExpenseFilterFeatureApi = object : ExpenseFilterFeatureApi {
    // The incoming conditions become the internal component's conditions; employees and
    // both callbacks are passed straight through.
    override fun makeComponent(
        componentContext: ComponentContext,
        employees: Set<Identifiable<ExpenseReportPartResponse.Data.Employee>>,
        conditions: ExpenseFilterFeatureApi.Conditions,
        onApply: (ExpenseFilterFeatureApi.Conditions) -> Unit,
        onCancel: () -> Unit
    ): ExpenseFilterFeatureApi.Component = ExpenseFilterFeatureApi.Component(
        value = com.solvatec.feature.expense_filter.internal.Component(
            componentContext = componentContext,
            resourceManager = resourceManager,
            conditions = conditions,
            employees = employees,
            onApply = onApply,
            onCancel = onCancel
        )
    )

    @Composable
    override fun Render(component: ExpenseFilterFeatureApi.Component) {
        // Reading value works here only because this code is in the same module as the internal
        // property.
        FeatureUi(component.value)
    }
}
