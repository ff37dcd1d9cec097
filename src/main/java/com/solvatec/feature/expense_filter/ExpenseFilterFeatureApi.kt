/*
 * Defines the public contract of an expense filter: makeComponent builds a Component from the
 * employees, the current Conditions and two callbacks, and Render draws a Component made that way.
 */
package com.solvatec.feature.expense_filter

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import kotlinx.serialization.Serializable
import stg.std.types.Identifiable

interface ExpenseFilterFeatureApi {
    fun makeComponent(
        componentContext: ComponentContext,
        employees: Set<Identifiable<ExpenseReportPartResponse.Data.Employee>>,
        conditions: Conditions,
        onApply: (Conditions) -> Unit,
        onCancel: () -> Unit,
    ): Component

    @Composable
    fun Render(component: Component)

    @Serializable
    data class Conditions(
        val checkedStatus: Set<ExpenseReportPartResponse.Status>,
        val checkedEmployeesId: Set<String>,
    )

    /**
     * The constructor and value are internal, so only code in this module can create a Component
     * or reach the wrapped internal one.
     */
    class Component internal constructor(internal val value: com.solvatec.feature.expense_filter.internal.Component)
}
