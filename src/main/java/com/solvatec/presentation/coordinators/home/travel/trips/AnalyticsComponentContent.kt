/*
 * Wraps an AnalyticsComponent scope as composable content; invoking the instance delegates
 * straight to the component's Render.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

internal class AnalyticsComponentContent(
    private val component: TripsFeatureScope.AnalyticsComponent
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        component.Render()
    }
}
