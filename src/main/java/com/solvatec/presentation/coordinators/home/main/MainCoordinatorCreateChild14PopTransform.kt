package com.solvatec.presentation.coordinators.home.main

// Drops the top screen, but never the last remaining one.
internal object MainCoordinatorCreateChild14PopTransform : (List<MainCoordinator.Screen>) -> List<MainCoordinator.Screen> {
    /**
     * [A, B] becomes [A]; [A] and an empty stack come back unchanged.
     */
    override fun invoke(stack: List<MainCoordinator.Screen>): List<MainCoordinator.Screen> = if (stack.size > 1) stack.dropLast(1) else stack
}
