package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

/**
 * Content of the service annulation modal child.
 *
 * Renders the [TripsFeatureScope.ServiceAnnulation] component.
 */
internal class ModalAnnulationContent(
    private val annulation: TripsFeatureScope.ServiceAnnulation,
) : @Composable () -> Unit {
    /**
     * Pure delegation to the annulation component's Render; this wrapper keeps no state of its
     * own.
     */
    @Composable
    override fun invoke() {
        annulation.Render()
    }
}
