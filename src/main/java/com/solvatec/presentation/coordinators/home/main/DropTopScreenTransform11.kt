/*
 * Pops the top screen from a stack of screens, keeping a lone root: [A, B] gives [A], and [A]
 * stays [A].
 */
package com.solvatec.presentation.coordinators.home.main

object DropTopScreenTransform11 : (List<MainCoordinator.Screen>) -> List<MainCoordinator.Screen> {
    override fun invoke(stack: List<MainCoordinator.Screen>): List<MainCoordinator.Screen> =
        if (stack.size > 1) stack.dropLast(1) else stack
}
