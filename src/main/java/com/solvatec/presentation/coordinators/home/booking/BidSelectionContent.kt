/*
 * Composable wrapper that asks the booking feature API to draw the bid-selection store given at
 * construction.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.feature.booking.BookingFeatureApi

internal class BidSelectionContent(
    private val api: BookingFeatureApi,
    private val store: BookingFeatureApi.BidSelection,
) {

    @Composable
    operator fun invoke() {
        api.Render(store)
    }
}
