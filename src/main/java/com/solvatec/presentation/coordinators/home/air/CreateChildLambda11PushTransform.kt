/*
 * Appends the given screen unless it already sits on top, so repeated pushes add nothing; the
 * stack must be non-empty for last().
 */
package com.solvatec.presentation.coordinators.home.air

internal class CreateChildLambda11PushTransform(private val configuration: AirCoordinator.Screen) :
    (List<AirCoordinator.Screen>) -> List<AirCoordinator.Screen> {
    override fun invoke(stack: List<AirCoordinator.Screen>) = when {
        stack.last() != configuration -> stack + configuration
        else -> stack
    }
}
