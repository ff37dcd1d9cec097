package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

/**
 * Content of the filter modal child.
 *
 * Renders the [TripsFeatureScope.FilterFeature] component.
 */
internal class ModalFilterContent(
    private val feature: TripsFeatureScope.FilterFeature,
) : @Composable () -> Unit {
    /**
     * Pure delegation to the feature's Render; the wrapper adds no state or layout.
     */
    @Composable
    override fun invoke() {
        feature.Render()
    }
}
