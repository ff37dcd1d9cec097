/*
 * Composable wrapper whose Content hands all drawing to the injected rates feature's Render call.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.HotelFeatureScope

private class PrimaryChild14Content(
    private val feature: HotelFeatureScope.RatesFeature,
) {
    @Composable
    fun Content() {
        feature.Render()
    }
}
