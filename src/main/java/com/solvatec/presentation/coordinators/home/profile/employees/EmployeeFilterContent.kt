/*
 * Adapts the injected filter feature into a plain composable lambda, and invoking it just renders
 * that feature in place.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import androidx.compose.runtime.Composable
import com.solvatec.feature.employees.EmployeesFeatureScope

internal class EmployeeFilterContent(
    private val feature: EmployeesFeatureScope.EmployeeFilterFeature
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        feature.Render()
    }
}
