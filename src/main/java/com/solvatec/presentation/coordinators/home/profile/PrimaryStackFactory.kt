/*
 * Child factory for the profile's primary stack: given a screen configuration and its component
 * context, it asks ProfileCoordinator.createPrimaryChild for the UiComposeProvider to show.
 */
package com.solvatec.presentation.coordinators.home.profile

import com.arkivanov.decompose.ComponentContext

import stg.coordinator.UiComposeProvider

private class PrimaryStackFactory(
    private val coordinator: ProfileCoordinator,
) : (ProfileCoordinator.Screen, ComponentContext) -> UiComposeProvider {

    override fun invoke(
        screen: ProfileCoordinator.Screen,
        componentContext: ComponentContext,
    ): UiComposeProvider {
        return coordinator.createPrimaryChild(screen, componentContext)
    }
}
