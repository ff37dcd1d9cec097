package com.solvatec.presentation.coordinators.home.main

// Pushes the configuration unless it is already on top of the stack.
private class MainCoordinatorCreateChild1Lambda20Lambda19PushTransform1(private val configuration: MainCoordinator.Screen) : (List<MainCoordinator.Screen>) -> List<MainCoordinator.Screen> {
    /**
     * Throws on an empty stack, since last() needs an element; only the top is compared.
     */
    override fun invoke(stack: List<MainCoordinator.Screen>): List<MainCoordinator.Screen> = if (stack.last() != configuration) stack + configuration else stack
}
