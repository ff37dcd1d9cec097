/*
 * Composable wrapper that draws the autocomplete filter from the air search scope each time it is
 * called within a composition.
 */
package com.solvatec.presentation.coordinators.home.air

import androidx.compose.runtime.Composable
import today.solvatec.air_search.AirSearchFeatureScope

internal class AirCoordinatorCreateChild18Content(private val filter: AirSearchFeatureScope.AutocompleteFilter) {
    @Composable
    operator fun invoke() {
        filter.Render()
    }
}
