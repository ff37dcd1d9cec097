/*
 * Forwards each screen configuration and its component context to the coordinator's createChild,
 * and returns the UiComposeProvider that call builds without changing it.
 */
package com.solvatec.presentation.coordinators.home.air

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

internal class PrimaryStackChild(private val coordinator: AirCoordinator) :
    (AirCoordinator.Screen, ComponentContext) -> UiComposeProvider {
    override fun invoke(configuration: AirCoordinator.Screen, componentContext: ComponentContext): UiComposeProvider {
        return coordinator.createChild(configuration, componentContext)
    }
}
