/*
 * Adapts the held report-data feature to the @Composable () -> Unit type, so the object itself can
 * be invoked as content.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import androidx.compose.runtime.Composable
import com.solvatec.feature.employees.EmployeesFeatureScope

/**
 * Content slot for ReportData - renders ReportDataFeature module.
 */
private class ReportDataContent56(
    private val feature: EmployeesFeatureScope.ReportDataFeature,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // No state is kept here, so each composition or recomposition calls Render again.
        feature.Render()
    }
}
