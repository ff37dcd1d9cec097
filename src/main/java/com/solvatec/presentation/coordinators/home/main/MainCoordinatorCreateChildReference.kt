/*
 * Wraps a MainCoordinator's createChild as a function value that turns a screen and its
 * ComponentContext into a UiComposeProvider.
 */
package com.solvatec.presentation.coordinators.home.main

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

private class MainCoordinatorCreateChildReference(
    private val receiver: MainCoordinator,
) : (MainCoordinator.Screen, ComponentContext) -> UiComposeProvider {
    /**
     * Forwards both arguments unchanged to the held receiver and keeps no state of its own.
     */
    override fun invoke(screen: MainCoordinator.Screen, componentContext: ComponentContext): UiComposeProvider =
        receiver.createChild(screen, componentContext)
}
