/*
 * Adapts the held travel-policy feature to the @Composable () -> Unit type, so the object itself
 * can be invoked as content.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import androidx.compose.runtime.Composable
import com.solvatec.feature.employees.EmployeesFeatureScope

/**
 * Content slot for TravelPolicy - renders TravelPolicyFeature module.
 */
private class TravelPolicyContent51(
    private val feature: EmployeesFeatureScope.TravelPolicyFeature,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Invoking it only forwards to Render, so each recomposition draws whatever the feature
        // shows at that moment.
        feature.Render()
    }
}
