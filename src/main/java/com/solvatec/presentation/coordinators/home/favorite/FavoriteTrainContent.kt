/*
 * Wraps a TrainCoordinator as a composable lambda, so invoking it during composition draws that
 * coordinator's screen.
 */
package com.solvatec.presentation.coordinators.home.favorite

import androidx.compose.runtime.Composable

import com.solvatec.presentation.coordinators.home.train.TrainCoordinator

class FavoriteTrainContent(
    private val coordinator: TrainCoordinator,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        coordinator.Render()
    }
}
