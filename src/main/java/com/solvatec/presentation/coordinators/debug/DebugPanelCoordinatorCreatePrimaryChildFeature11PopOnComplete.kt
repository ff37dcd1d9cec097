/*
 * Completion handler for the pop that ignores both the new and the previous stacks.
 */
package com.solvatec.presentation.coordinators.debug

import com.solvatec.presentation.coordinators.debug.DebugPanelCoordinator.Screen

internal val DebugPanelCoordinatorCreatePrimaryChildFeature11PopOnComplete: (List<Screen>, List<Screen>) -> Unit =
	{ _, _ ->}
