/*
 * Wraps a PriceChangedFeature so a composable can draw it by calling this object.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable

import com.solvatec.feature.booking.BookingFeatureApi

class PriceChangedRenderer(
    private val feature: BookingFeatureApi.PriceChangedFeature
) {
    /**
     * Must be called from a composable; it forwards to the feature's own Render.
     */
    @Composable
    operator fun invoke() {
        feature.Render()
    }
}
