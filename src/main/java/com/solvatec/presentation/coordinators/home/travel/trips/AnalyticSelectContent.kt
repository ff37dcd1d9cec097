/*
 * Adapts an AnalyticSelect scope into a composable lambda; invoking it draws through
 * NewAnalyticRender rather than Render.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

internal class AnalyticSelectContent(
    private val select: TripsFeatureScope.AnalyticSelect
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        select.NewAnalyticRender()
    }
}
