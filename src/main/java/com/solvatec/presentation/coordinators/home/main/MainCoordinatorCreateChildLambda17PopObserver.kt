package com.solvatec.presentation.coordinators.home.main

class MainCoordinatorCreateChildLambda17PopObserver :
    (List<MainCoordinator.Screen>, List<MainCoordinator.Screen>) -> Unit {
    /**
     * Argument order is new stack, then old; swapping them inverts the size check.
     */
    override fun invoke(
        newStack: List<MainCoordinator.Screen>,
        oldStack: List<MainCoordinator.Screen>,
    ) {
        if (newStack.size < oldStack.size) {
            // Nothing to do once the pop has completed
        }
    }
}
