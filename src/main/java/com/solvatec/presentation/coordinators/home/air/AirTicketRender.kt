/*
 * Wraps the air ticket feature as a composable function value whose invocation simply calls that
 * feature's Render.
 */
package com.solvatec.presentation.coordinators.home.air

import androidx.compose.runtime.Composable
import com.solvatec.feature.air_search.OldAirFeatureScope

internal class AirTicketRender(private val feature: OldAirFeatureScope.AirTicketFeature) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        feature.Render()
    }
}
