/*
 * Composable content that renders a stored BookingFeatureApi.Details value through the API's
 * Render overload, which is chosen at compile time by that type.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi

private class BookingCoordinatorCreateModalChild15Lambda1(
    private val api: BookingFeatureApi,
    private val details: BookingFeatureApi.Details,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        api.Render(details)
    }
}
