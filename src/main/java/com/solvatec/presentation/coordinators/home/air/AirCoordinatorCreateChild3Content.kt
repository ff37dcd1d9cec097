/*
 * Composable wrapper that draws the main air search feature from its scope each time it is called
 * within a composition.
 */
package com.solvatec.presentation.coordinators.home.air

import androidx.compose.runtime.Composable
import today.solvatec.air_search.AirSearchFeatureScope

internal class AirCoordinatorCreateChild3Content(private val feature: AirSearchFeatureScope.AirSearchFeature) {
    @Composable
    operator fun invoke() {
        feature.Render()
    }
}
