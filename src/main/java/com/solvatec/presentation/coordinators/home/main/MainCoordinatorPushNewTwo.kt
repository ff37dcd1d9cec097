/*
 * Callback given the new and old backstacks; it reads both sizes, discards them, and changes
 * neither list.
 */
package com.solvatec.presentation.coordinators.home.main

class MainCoordinatorPushNewTwo : (List<MainCoordinator.Screen>, List<MainCoordinator.Screen>) -> Unit {

    override fun invoke(newBackStack: List<MainCoordinator.Screen>, oldBackStack: List<MainCoordinator.Screen>) {
        newBackStack.size
        oldBackStack.size
    }
}
