/*
 * Adapts the held access-rights feature to the @Composable () -> Unit type, so the object itself
 * can be invoked as content.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import androidx.compose.runtime.Composable
import com.solvatec.feature.employees.EmployeesFeatureScope

/**
 * Content slot for AccessRights - renders AccessRightsFeature module.
 */
private class AccessRightsContent48(
    private val feature: EmployeesFeatureScope.AccessRightsFeature,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // No state is kept here, so each composition or recomposition calls Render again.
        feature.Render()
    }
}
