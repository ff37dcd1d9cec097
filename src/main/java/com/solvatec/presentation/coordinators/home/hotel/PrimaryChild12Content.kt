/*
 * Composable wrapper whose Content hands all drawing to the injected rooms-about feature's Render
 * call.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.HotelFeatureScope

private class PrimaryChild12Content(
    private val feature: HotelFeatureScope.RoomsAboutFeature,
) {
    @Composable
    fun Content() {
        feature.Render()
    }
}
