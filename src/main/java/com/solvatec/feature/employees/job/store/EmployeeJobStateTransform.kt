/*
 * Turns store state into view state; the complete button shows only when the selected company or
 * department ids differ from the baseline sets captured at start.
 */
@file:JvmName("EmployeeJobViewStateKt")

package com.solvatec.feature.employees.job.store

import io.github.quarito.keemun.core.StateTransform

fun employeeJobStateTransform() = StateTransform<EmployeeJobState, EmployeeJobViewState> { state ->
    EmployeeJobViewState(
        query = state.query,
        companies = state.visibleCompanies,
        completeButtonVisible = state.initialSelectedCompanyIds != state.selectedCompanyIds ||
                state.initialSelectedDepartmentIds != state.selectedDepartmentIds
    )
}
