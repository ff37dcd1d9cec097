/*
 * Composable wrapper that asks the booking feature API to draw the order component given at
 * construction.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi

internal class OrderContent(
    private val api: BookingFeatureApi,
    private val component: BookingFeatureApi.Order,
) {

    @Composable
    operator fun invoke() {
        api.Render(component)
    }
}
