/*
 * Completion callback for a stack navigation that receives the new and old screen stacks and reads
 * both their sizes.
 */
package com.solvatec.presentation.coordinators.home.main

class StackChangeObserver16 : (List<MainCoordinator.Screen>, List<MainCoordinator.Screen>) -> Unit {
    override fun invoke(newStack: List<MainCoordinator.Screen>, oldStack: List<MainCoordinator.Screen>) {
        newStack.size
        oldStack.size
    }
}
