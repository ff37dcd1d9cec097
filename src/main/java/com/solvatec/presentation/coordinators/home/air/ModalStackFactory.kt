/*
 * Builds the child for a modal configuration by passing the configuration and its ComponentContext
 * to the coordinator's createModalChild and returning that UiComposeProvider unchanged, so the
 * coordinator alone decides how each modal child is created.
 */
package com.solvatec.presentation.coordinators.home.air

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

internal class ModalStackFactory(private val receiver: OldAirCoordinator) : (OldAirCoordinator.ModalScreen, ComponentContext) -> UiComposeProvider {
    override fun invoke(configuration: OldAirCoordinator.ModalScreen, componentContext: ComponentContext): UiComposeProvider = receiver.createModalChild(configuration, componentContext)
}
