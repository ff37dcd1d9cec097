/*
 * Adapts HotelInfoCoordinator.createChild into a two-argument function, so a screen and its
 * ComponentContext can be passed wherever a child factory is expected.
 */
package com.solvatec.presentation.coordinators.home.hotel

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

internal class CreateChildReference(
    private val receiver: HotelInfoCoordinator,
) : Function2<HotelInfoCoordinator.Screen, ComponentContext, UiComposeProvider> {
    override fun invoke(
        screen: HotelInfoCoordinator.Screen,
        context: ComponentContext,
    ): UiComposeProvider {
        // The UiComposeProvider comes straight from the coordinator; this wrapper adds no logic of
        // its own.
        return receiver.createChild(screen, context)
    }
}
