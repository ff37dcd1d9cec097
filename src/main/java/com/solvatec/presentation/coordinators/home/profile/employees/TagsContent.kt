/*
 * Wraps the injected tags feature as a composable lambda, and invoking it renders that feature and
 * nothing else.
 */
package com.solvatec.presentation.coordinators.home.profile.employees

import androidx.compose.runtime.Composable
import com.solvatec.feature.employees.EmployeesFeatureScope

internal class TagsContent(
    private val feature: EmployeesFeatureScope.TagsFeature
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        feature.Render()
    }
}
