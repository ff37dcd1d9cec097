/*
 * Holds a BookingFeatureApi and AnalyticsComponent pair so the analytics content can be drawn by
 * calling this object.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable

import com.solvatec.feature.booking.BookingFeatureApi

class AnalyticsRenderer(
    private val api: BookingFeatureApi,
    private val component: BookingFeatureApi.AnalyticsComponent
) {
    /**
     * Must be called from a composable; it passes the stored component to api.AnalyticsRender.
     */
    @Composable
    operator fun invoke() {
        api.AnalyticsRender(component)
    }
}
