/*
 * Adapts the new filter feature into a composable lambda; invoking the instance renders the
 * feature.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable

import com.solvatec.feature.trips.TripsFeatureScope

internal class NewFilterFeatureContent(
    private val feature: TripsFeatureScope.NewFilterFeature,
) : @Composable () -> Unit by {
    feature.Render()
}
