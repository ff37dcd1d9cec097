/*
 * Exposes the hotel info coordinator as a composable lambda; invoking it renders the coordinator's
 * content.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable

import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator

internal class HotelInfoContent(
    private val coordinator: HotelInfoCoordinator,
) : @Composable () -> Unit by {
    coordinator.Render()
}
