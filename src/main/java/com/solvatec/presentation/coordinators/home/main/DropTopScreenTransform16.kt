/*
 * Drops the last screen from a stack of two or more; a stack of one or none comes back unchanged.
 */
package com.solvatec.presentation.coordinators.home.main

object DropTopScreenTransform16 : (List<MainCoordinator.Screen>) -> List<MainCoordinator.Screen> {
    override fun invoke(stack: List<MainCoordinator.Screen>): List<MainCoordinator.Screen> =
        if (stack.size > 1) stack.dropLast(1) else stack
}
