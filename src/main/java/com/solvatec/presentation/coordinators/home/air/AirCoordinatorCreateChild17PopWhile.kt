/*
 * Removes the last screen when two or more exist, so [A,B,C] becomes [A,B], while [A] or an empty
 * stack comes back unchanged.
 */
package com.solvatec.presentation.coordinators.home.air

internal object AirCoordinatorCreateChild17PopWhile : (List<AirCoordinator.Screen>) -> List<AirCoordinator.Screen> {
    override fun invoke(stack: List<AirCoordinator.Screen>): List<AirCoordinator.Screen> {
        if (stack.size > 1) return stack.dropLast(1)
        return stack
    }
}
