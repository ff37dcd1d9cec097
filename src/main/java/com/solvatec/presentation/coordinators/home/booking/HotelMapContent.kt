/*
 * Composable wrapper that asks the booking feature API to draw the hotel map component given at
 * construction.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi

internal class HotelMapContent(
    private val api: BookingFeatureApi,
    private val component: BookingFeatureApi.HotelMapComponent,
) {

    @Composable
    operator fun invoke() {
        api.Render(component)
    }
}
