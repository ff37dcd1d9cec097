/*
 * Composable entry for the employee details screen of the profile; what shows is whatever the
 * given EmployeesCoordinator renders.
 */
package com.solvatec.presentation.coordinators.home.profile

import androidx.compose.runtime.Composable
import com.solvatec.presentation.coordinators.home.profile.employees.EmployeesCoordinator

/**
 * Delegates all drawing to the employees coordinator; this wrapper adds no state.
 */
@Composable
internal fun EmployeeDetailsRenderContent(
    coordinator: EmployeesCoordinator
) {
    coordinator.Render()
}
