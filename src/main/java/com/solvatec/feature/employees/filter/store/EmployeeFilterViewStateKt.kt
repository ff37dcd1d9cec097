/*
 * Maps store state to view state; filterChanged is true whenever the selection differs from
 * initialFilter, for example null against a set status.
 */
@file:JvmName("EmployeeFilterViewStateKt")

package com.solvatec.feature.employees.filter.store

import io.github.quarito.keemun.core.StateTransform

internal fun employeeFilterStateTransform() = StateTransform<EmployeeFilterState, EmployeeFilterViewState> {
    EmployeeFilterViewState(
        selectedFilter = it.selectedFilter,
        filterChanged = it.selectedFilter != it.initialFilter,
    )
}
