/*
 * Backstack reducer that appends configuration unless it is already the top entry, so repeated
 * pushes of the current screen add nothing.
 */
package com.solvatec.presentation.coordinators.home.main

class MainCoordinatorPushNewThree(private val configuration: MainCoordinator.Screen) : (List<MainCoordinator.Screen>) -> List<MainCoordinator.Screen> {

    override fun invoke(backstack: List<MainCoordinator.Screen>): List<MainCoordinator.Screen> {
        // last() throws on an empty backstack; only the top is compared, so earlier copies of
        // configuration do not block a push.
        return if (backstack.last() != configuration) {
            backstack + configuration
        } else {
            backstack
        }
    }
}
