/*
 * Stack transform that pushes a debug screen unless it is already on top.
 */
package com.solvatec.presentation.coordinators.debug

internal class PushConfigurationTransform5(
	private val configuration: DebugPanelCoordinator.Screen,
) : (List<DebugPanelCoordinator.Screen>) -> List<DebugPanelCoordinator.Screen> {

	/**
	 * The stack must be non-empty. With B, [A,B] stays [A,B]; with C, it becomes [A,B,C].
	 */
	override fun invoke(stack: List<DebugPanelCoordinator.Screen>): List<DebugPanelCoordinator.Screen> = if (stack.last() != configuration) {
		stack + configuration
	} else {
		stack
	}

}
