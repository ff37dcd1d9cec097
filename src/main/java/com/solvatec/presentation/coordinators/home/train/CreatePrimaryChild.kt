/*
 * Wraps the coordinator's screen factory as a function value, so each primary screen configuration
 * maps to a UI provider.
 */
package com.solvatec.presentation.coordinators.home.train

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

internal class CreatePrimaryChild(
    private val coordinator: TrainCoordinator
): (TrainCoordinator.Screen, ComponentContext) -> UiComposeProvider {
    /**
     * Pure delegation with no caching in this class.
     */
    override fun invoke(screen: TrainCoordinator.Screen, componentContext: ComponentContext): UiComposeProvider =
        coordinator.createPrimaryChild(screen, componentContext)
}
