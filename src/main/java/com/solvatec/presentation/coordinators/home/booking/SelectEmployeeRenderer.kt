/*
 * Holds a BookingFeatureApi and a SelectEmployee component so api.Render can be called with them
 * as one object.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable

import com.solvatec.feature.booking.BookingFeatureApi

class SelectEmployeeRenderer(
    private val api: BookingFeatureApi,
    private val component: BookingFeatureApi.SelectEmployee
) {
    /**
     * Must be called from a composable; unlike the other renderers it calls the plain api.Render.
     */
    @Composable
    operator fun invoke() {
        api.Render(component)
    }
}
