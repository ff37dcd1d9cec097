package com.solvatec.presentation.coordinators.home.main

// Pushes the configuration unless it is already on top of the stack.
private class MainCoordinatorCreateChild1Lambda24Lambda23PushTransform1(private val configuration: MainCoordinator.Screen) : (List<MainCoordinator.Screen>) -> List<MainCoordinator.Screen> {
    /**
     * A screen deeper in the stack is pushed again; an empty stack throws.
     */
    override fun invoke(stack: List<MainCoordinator.Screen>): List<MainCoordinator.Screen> = if (stack.last() != configuration) stack + configuration else stack
}
