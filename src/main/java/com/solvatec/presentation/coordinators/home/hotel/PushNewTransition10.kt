/*
 * Callback that takes the new and the old screen stacks, ignores both, and produces no effect.
 */
package com.solvatec.presentation.coordinators.home.hotel

internal class PushNewTransition10 : (List<HotelCoordinator.Screen>, List<HotelCoordinator.Screen>) -> Unit {
    override fun invoke(newStack: List<HotelCoordinator.Screen>, oldStack: List<HotelCoordinator.Screen>) {
        // Default completion callback: nothing to do
    }
}
