/*
 * Composable wrapper whose Content hands all drawing to the injected rooms feature's Render call.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.HotelFeatureScope

private class PrimaryChild11Content(
    private val feature: HotelFeatureScope.RoomsFeature,
) {
    @Composable
    fun Content() {
        feature.Render()
    }
}
