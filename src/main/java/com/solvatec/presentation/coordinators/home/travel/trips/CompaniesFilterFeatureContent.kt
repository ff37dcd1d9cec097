/*
 * Wraps the companies filter feature as a composable lambda; invoking an instance calls the
 * feature's Render.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable

import com.solvatec.feature.trips.TripsFeatureScope

internal class CompaniesFilterFeatureContent(
    private val feature: TripsFeatureScope.CompaniesFilterFeature,
) : @Composable () -> Unit by {
    feature.Render()
}
