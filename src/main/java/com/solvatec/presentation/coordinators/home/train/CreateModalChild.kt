/*
 * Wraps the coordinator's modal factory as a function value that takes a modal and its component
 * context.
 */
package com.solvatec.presentation.coordinators.home.train

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

internal class CreateModalChild(
    private val coordinator: TrainCoordinator
): (TrainCoordinator.Modal, ComponentContext) -> UiComposeProvider {
    /**
     * Delegates unchanged; the coordinator builds the provider.
     */
    override fun invoke(modal: TrainCoordinator.Modal, componentContext: ComponentContext): UiComposeProvider =
        coordinator.createModalChild(modal, componentContext)
}
