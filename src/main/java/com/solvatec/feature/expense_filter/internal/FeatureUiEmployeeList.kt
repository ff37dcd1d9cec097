/*
 * Binds the employee section of the filter screen: reads the search query and employee list from
 * ViewState, hands them to EmployeesListUi, and turns its query edits and employee taps into
 * ExternalMsg dispatches on component.
 */
package com.solvatec.feature.expense_filter.internal

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember

import com.solvatec.core.network.specs.expense.responses.ExpenseReportPartResponse
import com.solvatec.feature.expense_filter.internal.feature.ExternalMsg
import com.solvatec.feature.expense_filter.internal.feature.ViewState

import stg.std.types.Identifiable

@Composable
private fun ColumnScope.FeatureUiEmployeeList(
    component: Component,
    state: State<ViewState>,
) {
    // Reading state.value during composition subscribes this composable, so it recomposes whenever
    // the query or list changes.
    val employeeSearchQuery = state.value.employeeSearchQuery
    val employees = state.value.employees

    // Keyed on component, so callback identity stays stable across recompositions and is rebuilt
    // only for a different component.
    val onQueryChange = remember(component) {
        { query: String -> component.dispatch(ExternalMsg.ChangeEmployeeSearchQuery(value = query)) }
    }
    val onEmployeeStateChange = remember(component) {
        { employee: Identifiable<ExpenseReportPartResponse.Data.Employee> ->
            component.dispatch(ExternalMsg.ChangeEmployeeState(employee))
        }
    }
    EmployeesListUi(
        query = employeeSearchQuery,
        elements = employees,
        onQueryChange = onQueryChange,
        onClick = onEmployeeStateChange,
    )
}
