/*
 * Backstack reducer that pushes configuration only when it is not already on top, so repeated
 * pushes of the current screen add nothing.
 */
package com.solvatec.presentation.coordinators.home.main

class MainCoordinatorPushNewFive(private val configuration: MainCoordinator.Screen) : (List<MainCoordinator.Screen>) -> List<MainCoordinator.Screen> {

    override fun invoke(backstack: List<MainCoordinator.Screen>): List<MainCoordinator.Screen> {
        // last() throws on an empty backstack; only the top is checked, so pushing A onto [A, B]
        // gives [A, B, A].
        return if (backstack.last() != configuration) {
            backstack + configuration
        } else {
            backstack
        }
    }
}
