/*
 * Composable wrapper that draws the filter feature from the air search scope when called within a
 * composition.
 */
package com.solvatec.presentation.coordinators.home.air

import androidx.compose.runtime.Composable
import today.solvatec.air_search.AirSearchFeatureScope

internal class AirCoordinatorCreateChild16Content(private val feature: AirSearchFeatureScope.FilterFeature) {
    @Composable
    operator fun invoke() {
        feature.Render()
    }
}
