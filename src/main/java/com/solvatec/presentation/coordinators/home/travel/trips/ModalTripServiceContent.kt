package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

/**
 * Content of the trip service action modal child.
 *
 * Renders the [TripsFeatureScope.TripServiceAction] component.
 */
internal class ModalTripServiceContent(
    private val component: TripsFeatureScope.TripServiceAction,
) : @Composable () -> Unit {
    /**
     * Pure delegation to the component's Render; this wrapper keeps no Compose state of its own.
     */
    @Composable
    override fun invoke() {
        component.Render()
    }
}
