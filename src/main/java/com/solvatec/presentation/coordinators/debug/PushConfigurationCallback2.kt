/*
 * Callback that takes the new debug screen stack first and the old one second, reads only the size
 * of each, and returns Unit.
 */
package com.solvatec.presentation.coordinators.debug

internal class PushConfigurationCallback2 : (List<DebugPanelCoordinator.Screen>, List<DebugPanelCoordinator.Screen>) -> Unit {
	override fun invoke(newStack: List<DebugPanelCoordinator.Screen>, oldStack: List<DebugPanelCoordinator.Screen>) {
		@Suppress("UnusedPrivateProperty")
		val newSize = newStack.size
		@Suppress("UnusedPrivateProperty")
		val oldSize = oldStack.size
	}
}
