/*
 * Composable wrapper that draws the employees screen by calling Render on the coordinator it is
 * given.
 */
package com.solvatec.presentation.coordinators.home.profile

import androidx.compose.runtime.Composable
import com.solvatec.presentation.coordinators.home.profile.employees.EmployeesCoordinator

@Composable
internal fun EmployeesRenderContent(
    coordinator: EmployeesCoordinator
) {
    coordinator.Render()
}
