/*
 * No-argument action that moves the debug panel back one screen.
 */
package com.solvatec.presentation.coordinators.debug

import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.pop

internal class PopStackAction8(
	private val navigation: StackNavigation<DebugPanelCoordinator.Screen>,
) : () -> Unit {

	override fun invoke() {
		// If only one screen remains, pop leaves the stack unchanged.
		navigation.pop()
	}

}
