/*
 * Declares the public contract of the expense list feature: a host calls makeComponent to build a
 * Component, then passes that Component to Render to draw it. Changes flow in through the input
 * flow of InputEvent values, and user actions flow out through the callbacks. Component wraps the
 * internal component behind an internal constructor, so code outside this module can hold and pass
 * one but cannot build one or read its contents.
 */
package com.solvatec.feature.expense_list

import androidx.compose.runtime.Composable

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.Serializable

import stg.std.types.Identifiable

@Suppress("UndocumentedPublicClass")
interface ExpenseListFeatureApi {

    @Suppress("UndocumentedPublicFunction")
    @Composable
    fun Render(component: Component)

    /**
     * The input flow is how the host pushes changes in, and each callback hands one user action
     * back to the host.
     */
    fun makeComponent(
        componentContext: ComponentContext,
        onOpenReport: (ExpenseReportPartResponse) -> Unit,
        input: Flow<InputEvent>,
        onCreateReport: () -> Unit,
        onOpenQrScanner: () -> Unit,
        onOpenFilter: (FilterDependencies) -> Unit,
    ): Component

    @Suppress("UndocumentedPublicProperty")
    data class FilterDependencies(
        val employees: Set<Identifiable<ExpenseReportPartResponse.Data.Employee>>,
        val conditions: Conditions,
    ) {

        /**
         * Because it is Serializable, this selection can be encoded with kotlinx.serialization.
         * Employees are picked by their string ids, not by the employee objects held in
         * FilterDependencies.
         */
        @Suppress("UndocumentedPublicProperty")
        @Serializable
        data class Conditions(
            val checkedStatus: Set<ExpenseReportPartResponse.Status>,
            val checkedEmployeesId: Set<String>,
        )
    }

    /**
     * Each subclass carries one change for the list: one report to update or append, one report to
     * remove, or a new set of filter conditions.
     */
    sealed class InputEvent {

        data class UpdateOrAppendReport(val value: ExpenseReportPartResponse) : InputEvent()

        data class RemoveReport(val value: ExpenseReportPartResponse) : InputEvent()

        data class ApplyFilter(val conditions: FilterDependencies.Conditions) : InputEvent()
    }

    class Component internal constructor(
        internal val value: com.solvatec.feature.expense_list.internal.Component,
    )
}
