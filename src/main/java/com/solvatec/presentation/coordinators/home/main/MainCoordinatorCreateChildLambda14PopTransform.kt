package com.solvatec.presentation.coordinators.home.main

/**
 * Example: [A, B, C] gives [A, B]; [A] and [] come back unchanged.
 */
object MainCoordinatorCreateChildLambda14PopTransform :
    (List<MainCoordinator.Screen>) -> List<MainCoordinator.Screen> {
    override fun invoke(stack: List<MainCoordinator.Screen>): List<MainCoordinator.Screen> {
        // Drops the top screen but never the last remaining one
        return if (stack.size > 1) stack.dropLast(1) else stack
    }
}
