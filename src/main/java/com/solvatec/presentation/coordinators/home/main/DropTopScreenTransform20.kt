/*
 * Removes the top screen when the stack has more than one entry, so the root screen is never
 * popped.
 */
package com.solvatec.presentation.coordinators.home.main

object DropTopScreenTransform20 : (List<MainCoordinator.Screen>) -> List<MainCoordinator.Screen> {
    override fun invoke(stack: List<MainCoordinator.Screen>): List<MainCoordinator.Screen> =
        if (stack.size > 1) stack.dropLast(1) else stack
}
