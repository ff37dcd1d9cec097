package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.Composable
import com.solvatec.presentation.coordinators.home.train.TrainCoordinator

// Content of the train child: renders the given coordinator.
private class MainCoordinatorCreateChild11Content(private val coordinator: TrainCoordinator) : @Composable () -> Unit by ({
    /**
     * Render is called again whenever this content recomposes, not just once.
     */
    coordinator.Render()
})
