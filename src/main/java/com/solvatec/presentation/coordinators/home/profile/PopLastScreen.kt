/*
 * Drops the top screen from a navigation stack; [A, B] gives [A], but a single-screen stack stays
 * unchanged.
 */
package com.solvatec.presentation.coordinators.home.profile

object PopLastScreen : (List<ProfileCoordinator.Screen>) -> List<ProfileCoordinator.Screen> {
    override fun invoke(stack: List<ProfileCoordinator.Screen>) =
        if (stack.size > 1) stack.dropLast(n = 1) else stack
}
