/*
 * Receives the new and old screen stacks after a change and reads both sizes, returning Unit
 * without storing anything.
 */
package com.solvatec.presentation.coordinators.home.hotel

internal class StackChangeListener13 : Function2<List<HotelInfoCoordinator.Screen>, List<HotelInfoCoordinator.Screen>, Unit> {

    override fun invoke(
        newStack: List<HotelInfoCoordinator.Screen>,
        oldStack: List<HotelInfoCoordinator.Screen>,
    ) {
        newStack.size
        oldStack.size
    }
}
