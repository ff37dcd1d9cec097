/*
 * Backstack reducer that appends configuration unless it already sits on top, so repeated pushes
 * of the current screen add nothing.
 */
package com.solvatec.presentation.coordinators.home.main

class MainCoordinatorPushNewOne(private val configuration: MainCoordinator.Screen) : (List<MainCoordinator.Screen>) -> List<MainCoordinator.Screen> {

    override fun invoke(backstack: List<MainCoordinator.Screen>): List<MainCoordinator.Screen> {
        // An empty backstack makes last() throw; with [A, B], pushing B returns the same list,
        // while pushing C returns [A, B, C].
        return if (backstack.last() != configuration) {
            backstack + configuration
        } else {
            backstack
        }
    }
}
