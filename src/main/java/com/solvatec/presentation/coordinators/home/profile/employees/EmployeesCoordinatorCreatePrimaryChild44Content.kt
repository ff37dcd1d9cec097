/*
 * Lets callers draw the held AirlineSearchFeature by calling this object like a composable.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import androidx.compose.runtime.Composable
import com.solvatec.feature.employees.EmployeesFeatureScope

internal class EmployeesCoordinatorCreatePrimaryChild44Content(
    private val feature: EmployeesFeatureScope.AirlineSearchFeature,
) {
    @Composable
    operator fun invoke() {
        // All drawing is left to the feature; this wrapper keeps no state of its own.
        feature.Render()
    }
}
