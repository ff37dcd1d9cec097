/*
 * Wraps an AirCoordinator as a composable lambda; calling it from a composition draws the
 * coordinator through its Render method.
 */
package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.Composable

import com.solvatec.presentation.coordinators.home.air.AirCoordinator

internal class AirRenderer(
    private val coordinator: AirCoordinator
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        coordinator.Render()
    }
}
