/*
 * Wraps a MapResultByRegionFeature as a no-argument composable function, so that calling it runs
 * the feature's Render.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.HotelFeatureScope

internal class MapResultByRegionRender(private val feature: HotelFeatureScope.MapResultByRegionFeature) : @Composable () -> Unit {
    @Composable
    override fun invoke() = feature.Render()
}
