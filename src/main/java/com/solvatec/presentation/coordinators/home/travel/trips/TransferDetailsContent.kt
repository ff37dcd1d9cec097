/*
 * Adapts transfer details into a composable lambda, so invoking the instance renders the details.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable

import com.solvatec.feature.trips.TripsFeatureScope

internal class TransferDetailsContent(
    private val details: TripsFeatureScope.TransferDetails,
) : @Composable () -> Unit by {
    details.Render()
}
