/*
 * Receives the resulting and previous screen stacks after a navigation completes, reading each
 * size and returning nothing.
 */
package com.solvatec.presentation.coordinators.home.main

class StackChangeObserver18 : (List<MainCoordinator.Screen>, List<MainCoordinator.Screen>) -> Unit {
    override fun invoke(newStack: List<MainCoordinator.Screen>, oldStack: List<MainCoordinator.Screen>) {
        newStack.size
        oldStack.size
    }
}
