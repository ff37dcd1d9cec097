/*
 * Composable wrapper that draws the ticket feature from the air search scope when called within a
 * composition.
 */
package com.solvatec.presentation.coordinators.home.air

import androidx.compose.runtime.Composable
import today.solvatec.air_search.AirSearchFeatureScope

internal class AirCoordinatorCreateChild12Content(private val feature: AirSearchFeatureScope.TicketFeature) {
    @Composable
    operator fun invoke() {
        feature.Render()
    }
}
