/*
 * Turns a TripsListFeature scope into a composable content function, so invoking the instance
 * delegates to its Render.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

internal class TripsListFeatureContent(
    private val feature: TripsFeatureScope.TripsListFeature
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        feature.Render()
    }
}
