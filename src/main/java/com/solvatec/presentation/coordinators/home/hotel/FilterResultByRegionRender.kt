/*
 * Wraps a FilterResultByRegionFeature as a no-argument composable function, so that calling it
 * runs the feature's Render.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.HotelFeatureScope

internal class FilterResultByRegionRender(private val feature: HotelFeatureScope.FilterResultByRegionFeature) : @Composable () -> Unit {
    @Composable
    override fun invoke() = feature.Render()
}
