/*
 * Removes the top screen; a stack holding one or zero screens comes back unchanged.
 */
package com.solvatec.presentation.coordinators.home.air

internal object CreateChild6PopTransform : (List<AirCoordinator.Screen>) -> List<AirCoordinator.Screen> {
    override fun invoke(stack: List<AirCoordinator.Screen>) =
        stack.takeIf { it.size > 1 }?.let { it.dropLast(1) } ?: stack
}
