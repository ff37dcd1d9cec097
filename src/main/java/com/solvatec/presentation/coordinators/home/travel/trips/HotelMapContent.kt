/*
 * Renders a hotel map component through the booking feature API, packaged as a composable lambda
 * instance.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable

import com.solvatec.feature.booking.BookingFeatureApi

internal class HotelMapContent(
    private val api: BookingFeatureApi,
    private val component: BookingFeatureApi.HotelMapComponent,
) : @Composable () -> Unit by {
    api.Render(component)
}
