/*
 * Composable content that renders a stored BookingFeatureApi.CancellationInfo through the API's
 * Render overload, which is selected at compile time by that type.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi

private class BookingCoordinatorCreateModalChild17Lambda1(
    private val api: BookingFeatureApi,
    private val info: BookingFeatureApi.CancellationInfo,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        api.Render(info)
    }
}
