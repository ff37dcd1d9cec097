/*
 * Composable wrapper whose Content hands all drawing to the injected search feature's Render call.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.solvatec.feature.hotel.HotelFeatureScope

private class PrimaryChild1Content(
    private val feature: HotelFeatureScope.SearchFeature,
) {
    @Composable
    fun Content() {
        feature.Render()
    }
}
