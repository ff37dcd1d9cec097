/*
 * Runs once navigation has applied its transform, receiving the new and previous stacks and
 * reading only their sizes.
 */
package com.solvatec.presentation.coordinators.home.air

internal class AirCoordinatorCreateChild10OnComplete : (List<AirCoordinator.Screen>, List<AirCoordinator.Screen>) -> Unit {
    override fun invoke(newStack: List<AirCoordinator.Screen>, oldStack: List<AirCoordinator.Screen>) { newStack.size; oldStack.size }
}
