/*
 * Composable wrapper that hands drawing over to the hotel info coordinator it was built with.
 */
package com.solvatec.presentation.coordinators.home.booking

import androidx.compose.runtime.Composable
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator

internal class HotelInfoContent(
    private val coordinator: HotelInfoCoordinator,
) {

    @Composable
    operator fun invoke() {
        coordinator.Render()
    }
}
