package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.tripdetail.TripDetailsFeatureScope

/**
 * Content of the trip details modal child.
 *
 * Renders the [TripDetailsFeatureScope.Service] component.
 */
internal class ModalDetailsContent(
    private val service: TripDetailsFeatureScope.Service,
) : @Composable () -> Unit {
    /**
     * Pure delegation to the service's Render; the wrapper adds no state or layout.
     */
    @Composable
    override fun invoke() {
        service.Render()
    }
}
