/*
 * Stack transform that removes the top screen but never leaves the stack empty.
 */
package com.solvatec.presentation.coordinators.home.profile

object PopFilter12 : (List<ProfileCoordinator.Screen>) -> List<ProfileCoordinator.Screen> {
    /**
     * For example, [A, B] becomes [A], while a one-entry or empty stack is returned as it is.
     */
    override fun invoke(stack: List<ProfileCoordinator.Screen>): List<ProfileCoordinator.Screen> =
        stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
}
