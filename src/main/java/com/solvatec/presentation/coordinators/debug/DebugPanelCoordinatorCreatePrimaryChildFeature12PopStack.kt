/*
 * Removes the top screen unless at most one remains: three screens become two, and one stays.
 */
package com.solvatec.presentation.coordinators.debug

import com.solvatec.presentation.coordinators.debug.DebugPanelCoordinator.Screen

internal val DebugPanelCoordinatorCreatePrimaryChildFeature12PopStack: List<Screen>.() -> List<Screen> =
	{ if (size > 1) dropLast(1) else this }
