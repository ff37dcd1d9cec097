/*
 * Adapts a HotelInfoCoordinator into a composable lambda, so invoking it renders that coordinator
 * in the current composition.
 */
package com.solvatec.presentation.coordinators.home.favorite

import androidx.compose.runtime.Composable
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator

private class HotelInfoContent(
    private val coordinator: HotelInfoCoordinator,
) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        coordinator.Render()
    }
}
