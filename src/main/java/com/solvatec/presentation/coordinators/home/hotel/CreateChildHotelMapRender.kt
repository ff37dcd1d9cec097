/*
 * Composable lambda that binds a booking API to one hotel map component; invoking it hands that
 * component to the API's Render.
 */
package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi

internal class CreateChildHotelMapRender(
    private val api: BookingFeatureApi,
    private val component: BookingFeatureApi.HotelMapComponent
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        api.Render(component)
    }
}
