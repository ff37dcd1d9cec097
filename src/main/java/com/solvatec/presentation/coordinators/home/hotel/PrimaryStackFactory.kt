/*
 * Creates the UI provider for a primary-stack screen by handing the screen and its component
 * context to the HotelCoordinator.
 */
package com.solvatec.presentation.coordinators.home.hotel

import com.arkivanov.decompose.ComponentContext
import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator.Screen
import stg.coordinator.UiComposeProvider

// Bound reference to HotelCoordinator.createPrimaryChild.
internal class PrimaryStackFactory(
    private val receiver: HotelCoordinator,
) : (Screen, ComponentContext) -> UiComposeProvider {

    /**
     * Keeps no state; each call goes straight to the coordinator.
     */
    override fun invoke(configuration: Screen, componentContext: ComponentContext): UiComposeProvider =
        receiver.createPrimaryChild(configuration, componentContext)
}
