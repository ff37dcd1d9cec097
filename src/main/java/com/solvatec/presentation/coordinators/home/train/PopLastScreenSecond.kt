package com.solvatec.presentation.coordinators.home.train

// Drops the top screen, but never removes the last remaining one.
object PopLastScreenSecond : (List<TrainCoordinator.Screen>) -> List<TrainCoordinator.Screen> {
    /**
     * Same rule: [A, B] gives [A]; zero or one screens stay as given.
     */
    override fun invoke(stack: List<TrainCoordinator.Screen>): List<TrainCoordinator.Screen> =
        if (stack.size > 1) {
            stack.dropLast(1)
        } else {
            stack
        }
}
