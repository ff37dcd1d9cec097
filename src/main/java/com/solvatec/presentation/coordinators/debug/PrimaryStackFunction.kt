/*
 * Adapts the debug panel coordinator into a child factory, passing each screen and component
 * context straight to createPrimaryChild.
 */
package com.solvatec.presentation.coordinators.debug

import com.arkivanov.decompose.ComponentContext
import stg.coordinator.UiComposeProvider

internal class PrimaryStackFunction(private val coordinator: DebugPanelCoordinator) : (DebugPanelCoordinator.Screen, ComponentContext) -> UiComposeProvider {
    override fun invoke(screen: DebugPanelCoordinator.Screen, componentContext: ComponentContext): UiComposeProvider {
        // Returns the coordinator's provider unchanged.
        return coordinator.createPrimaryChild(screen, componentContext)
    }
}
