package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

/**
 * Content of the primary trips list child.
 *
 * Renders the [TripsFeatureScope.ListFeature] component.
 */
internal class PrimaryListContent(
    private val feature: TripsFeatureScope.ListFeature,
) : @Composable () -> Unit {
    /**
     * Pure delegation to the list feature's Render; the wrapper adds no state or layout.
     */
    @Composable
    override fun invoke() {
        feature.Render()
    }
}
