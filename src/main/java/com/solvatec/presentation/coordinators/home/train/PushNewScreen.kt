package com.solvatec.presentation.coordinators.home.train

// Pushes the configuration unless it is already on top of the stack.
class PushNewScreen(private val configuration: TrainCoordinator.Screen) : (List<TrainCoordinator.Screen>) -> List<TrainCoordinator.Screen> {
    /**
     * The stack must be non-empty: last() throws NoSuchElementException on an empty list.
     */
    override fun invoke(stack: List<TrainCoordinator.Screen>): List<TrainCoordinator.Screen> =
        if (stack.last() != configuration) {
            stack + configuration
        } else {
            stack
        }
}
