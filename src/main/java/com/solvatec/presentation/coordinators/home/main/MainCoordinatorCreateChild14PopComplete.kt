/*
 * Completion callback that the pop navigation passes to navigate alongside the pop transform.
 */
package com.solvatec.presentation.coordinators.home.main

internal class MainCoordinatorCreateChild14PopComplete : (List<MainCoordinator.Screen>, List<MainCoordinator.Screen>) -> Unit {
    /**
     * Receives the stack after the pop first, then the stack before it.
     */
    override fun invoke(newStack: List<MainCoordinator.Screen>, oldStack: List<MainCoordinator.Screen>) { newStack.size; oldStack.size }
}
