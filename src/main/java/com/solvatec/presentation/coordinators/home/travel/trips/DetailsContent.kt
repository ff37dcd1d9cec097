/*
 * Adapts trip details into a composable lambda, so invoking the instance renders those details.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable

import com.solvatec.feature.trips.TripsFeatureScope

internal class DetailsContent(
    private val details: TripsFeatureScope.Details,
) : @Composable () -> Unit by {
    details.Render()
}
