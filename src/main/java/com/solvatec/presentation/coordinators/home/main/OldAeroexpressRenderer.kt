/*
 * Adapts an OldAeroexpressCoordinator into a composable lambda, so that invoking this object
 * inside a composition renders that coordinator.
 */
package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.Composable

import com.solvatec.presentation.coordinators.home.aeroexpress.OldAeroexpressCoordinator

internal class OldAeroexpressRenderer(
    private val coordinator: OldAeroexpressCoordinator
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        coordinator.Render()
    }
}
