/*
 * Builds a back callback that, on each call, asks the stack navigation to apply the matching pop
 * transformer, then runs the no-op completion handler.
 */
package com.solvatec.presentation.coordinators.debug

import com.arkivanov.decompose.router.stack.StackNavigation
import com.solvatec.presentation.coordinators.debug.DebugPanelCoordinator.Screen

internal fun StackNavigation<Screen>.DebugPanelCoordinatorCreatePrimaryChildFeature12(): () -> Unit =
	{
		navigate(
			transformer = DebugPanelCoordinatorCreatePrimaryChildFeature12PopStack,
			onComplete = DebugPanelCoordinatorCreatePrimaryChildFeature12PopOnComplete,
		)
	}
