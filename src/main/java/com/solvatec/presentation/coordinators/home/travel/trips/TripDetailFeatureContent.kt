/*
 * Adapts a TripDetailFeature from TripDetailsFeatureScope, not TripsFeatureScope, into composable
 * content that invokes its Render.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.tripdetail.TripDetailsFeatureScope

internal class TripDetailFeatureContent(
    private val feature: TripDetailsFeatureScope.TripDetailFeature
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        feature.Render()
    }
}
