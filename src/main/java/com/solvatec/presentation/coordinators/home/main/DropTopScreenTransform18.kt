/*
 * Pops the top screen from the stack, keeping a single or empty stack unchanged: [A, B, C] becomes
 * [A, B].
 */
package com.solvatec.presentation.coordinators.home.main

object DropTopScreenTransform18 : (List<MainCoordinator.Screen>) -> List<MainCoordinator.Screen> {
    override fun invoke(stack: List<MainCoordinator.Screen>): List<MainCoordinator.Screen> =
        if (stack.size > 1) stack.dropLast(1) else stack
}
