/*
 * Holds an employee details feature and draws it from the composable Content function by handing
 * rendering straight to that feature.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import androidx.compose.runtime.Composable
import com.solvatec.feature.employees.EmployeesFeatureScope

private class EmployeesCoordinatorPrimaryChild17Content(
    private val feature: EmployeesFeatureScope.EmployeeDetailsFeature
) {
    @Composable
    fun Content() {
        feature.Render()
    }
}
