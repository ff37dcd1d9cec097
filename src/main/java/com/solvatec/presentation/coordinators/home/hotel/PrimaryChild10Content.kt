/*
 * Composable wrapper that draws the hotel map component by passing it to the booking feature API's
 * Render function.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi

private class PrimaryChild10Content(
    private val api: BookingFeatureApi,
    private val component: BookingFeatureApi.HotelMapComponent,
) {
    @Composable
    fun Content() {
        api.Render(component)
    }
}
