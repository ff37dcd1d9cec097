/*
 * Turns a HotelCoordinator into a composable lambda, whose invocation renders that coordinator
 * within the current composition.
 */
package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.Composable

import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator

internal class HotelRenderer(
    private val coordinator: HotelCoordinator
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        coordinator.Render()
    }
}
