/*
 * Stack transform that removes the top screen but never leaves the stack empty.
 */
package com.solvatec.presentation.coordinators.home.profile

object PopFilter10 : (List<ProfileCoordinator.Screen>) -> List<ProfileCoordinator.Screen> {
    /**
     * For example, [A, B, C] becomes [A, B], while [A] or an empty stack comes back unchanged.
     */
    override fun invoke(stack: List<ProfileCoordinator.Screen>): List<ProfileCoordinator.Screen> =
        stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
}
