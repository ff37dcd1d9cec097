/*
 * Composable content that renders a stored BookingFeatureApi.CartEditName through the API's Render
 * overload, which is picked at compile time by that argument type.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi

private class BookingCoordinatorCreateModalChild14Lambda1(
    private val api: BookingFeatureApi,
    private val name: BookingFeatureApi.CartEditName,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        api.Render(name)
    }
}
