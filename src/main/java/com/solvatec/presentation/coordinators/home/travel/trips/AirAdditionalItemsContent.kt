/*
 * Wraps an AirAdditionalItems scope as composable content, so invoking an instance only calls the
 * scope's Render.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.TripsFeatureScope

internal class AirAdditionalItemsContent(
    private val items: TripsFeatureScope.AirAdditionalItems
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        items.Render()
    }
}
