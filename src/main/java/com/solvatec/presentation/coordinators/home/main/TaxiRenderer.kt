/*
 * Adapts a TaxiCoordinator into a composable lambda; invoking it inside a composition calls the
 * coordinator's Render method.
 */
package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.Composable

import com.solvatec.presentation.coordinators.home.taxi.TaxiCoordinator

internal class TaxiRenderer(
    private val coordinator: TaxiCoordinator
) : (@Composable () -> Unit) {
    @Composable
    override fun invoke() {
        coordinator.Render()
    }
}
