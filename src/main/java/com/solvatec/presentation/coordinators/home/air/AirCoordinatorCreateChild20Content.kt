/*
 * Composable wrapper that draws the time filter from the air search scope when called within a
 * composition.
 */
package com.solvatec.presentation.coordinators.home.air

import androidx.compose.runtime.Composable
import today.solvatec.air_search.AirSearchFeatureScope

internal class AirCoordinatorCreateChild20Content(private val filter: AirSearchFeatureScope.TimeFilter) {
    @Composable
    operator fun invoke() {
        filter.Render()
    }
}
