/*
 * Pushes a screen onto a non-empty navigation stack unless that screen is already on top; [A, B]
 * pushing B stays [A, B].
 */
package com.solvatec.presentation.coordinators.home.profile

class PushNewScreen(
    private val configuration: ProfileCoordinator.Screen,
) : (List<ProfileCoordinator.Screen>) -> List<ProfileCoordinator.Screen> {
    override fun invoke(stack: List<ProfileCoordinator.Screen>): List<ProfileCoordinator.Screen> =
        if (stack.last() != configuration) stack + configuration else stack
}
