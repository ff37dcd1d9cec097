/*
 * Composable wrapper whose Content hands all drawing to the injected new-rates feature's Render
 * call.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.HotelFeatureScope

private class PrimaryChild13Content(
    private val feature: HotelFeatureScope.NewRatesFeature,
) {
    @Composable
    fun Content() {
        feature.Render()
    }
}
