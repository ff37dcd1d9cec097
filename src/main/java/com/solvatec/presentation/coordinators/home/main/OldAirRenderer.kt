/*
 * Wraps an OldAirCoordinator as a composable lambda; calling it from a composition draws the
 * coordinator through its Render method.
 */
package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.Composable

import com.solvatec.presentation.coordinators.home.air.OldAirCoordinator

internal class OldAirRenderer(
    private val coordinator: OldAirCoordinator
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        coordinator.Render()
    }
}
