package com.solvatec.presentation.coordinators.home.air

// Drops the top screen, but never empties the stack.
internal object Child15PopTransform : (List<OldAirCoordinator.Screen>) -> List<OldAirCoordinator.Screen> {
    /**
     * At the root a single screen stays: [A] stays [A], and [A,B] becomes [A].
     */
    override fun invoke(stack: List<OldAirCoordinator.Screen>): List<OldAirCoordinator.Screen> = if (stack.size > 1) stack.dropLast(1) else stack
}
