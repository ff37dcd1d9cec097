/*
 * Lets callers draw the held EmployeeJobFeature by calling this object like a composable.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import androidx.compose.runtime.Composable
import com.solvatec.feature.employees.EmployeesFeatureScope

internal class EmployeesCoordinatorCreatePrimaryChild37Content(
    private val feature: EmployeesFeatureScope.EmployeeJobFeature,
) {
    @Composable
    operator fun invoke() {
        // All drawing is left to the feature; this wrapper keeps no state.
        feature.Render()
    }
}
