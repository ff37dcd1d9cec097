package com.solvatec.presentation.coordinators.home.main

// Completion callback of the push; does nothing with the stacks.
private class MainCoordinatorCreateChild1Lambda22Lambda21PushComplete2 : (List<MainCoordinator.Screen>, List<MainCoordinator.Screen>) -> Unit {
    /**
     * Only reads both sizes, so the completion changes no state and returns nothing.
     */
    override fun invoke(newStack: List<MainCoordinator.Screen>, oldStack: List<MainCoordinator.Screen>) { newStack.size; oldStack.size }
}
