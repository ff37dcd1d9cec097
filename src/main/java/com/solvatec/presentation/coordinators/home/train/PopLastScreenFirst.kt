package com.solvatec.presentation.coordinators.home.train

// Drops the top screen, but never removes the last remaining one.
object PopLastScreenFirst : (List<TrainCoordinator.Screen>) -> List<TrainCoordinator.Screen> {
    /**
     * [A, B] becomes [A]; a single-screen or empty stack returns unchanged.
     */
    override fun invoke(stack: List<TrainCoordinator.Screen>): List<TrainCoordinator.Screen> =
        if (stack.size > 1) {
            stack.dropLast(1)
        } else {
            stack
        }
}
