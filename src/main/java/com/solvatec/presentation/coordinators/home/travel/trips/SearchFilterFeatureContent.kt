/*
 * Wraps the search filter feature as a composable lambda; invoking an instance calls its Render.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable

import com.solvatec.feature.trips.TripsFeatureScope

internal class SearchFilterFeatureContent(
    private val feature: TripsFeatureScope.SearchFilterFeature,
) : @Composable () -> Unit by {
    feature.Render()
}
