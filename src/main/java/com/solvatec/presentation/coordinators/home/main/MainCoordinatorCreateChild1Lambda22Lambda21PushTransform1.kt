package com.solvatec.presentation.coordinators.home.main

// Pushes the configuration unless it is already on top of the stack.
private class MainCoordinatorCreateChild1Lambda22Lambda21PushTransform1(private val configuration: MainCoordinator.Screen) : (List<MainCoordinator.Screen>) -> List<MainCoordinator.Screen> {
    /**
     * [A, B] with B stays [A, B]; with A it becomes [A, B, A].
     */
    override fun invoke(stack: List<MainCoordinator.Screen>): List<MainCoordinator.Screen> = if (stack.last() != configuration) stack + configuration else stack
}
