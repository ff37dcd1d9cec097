/*
 * Adapts the held expense-center feature to the @Composable () -> Unit type, so the object itself
 * can be invoked as content.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import androidx.compose.runtime.Composable
import com.solvatec.feature.employees.EmployeesFeatureScope

/**
 * Content slot for ExpenseCenter - renders ExpenseCenterFeature module.
 */
private class ExpenseCenterContent59(
    private val feature: EmployeesFeatureScope.ExpenseCenterFeature,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        // Invoking it only forwards to Render, so each recomposition draws whatever the feature
        // shows at that moment.
        feature.Render()
    }
}
