/*
 * Pops the top screen from a navigation stack but never empties it: a single-screen stack comes
 * back unchanged.
 */
package com.solvatec.presentation.coordinators.home.hotel

internal object PopStackTransform : Function1<List<HotelInfoCoordinator.Screen>, List<HotelInfoCoordinator.Screen>> {
    override fun invoke(stack: List<HotelInfoCoordinator.Screen>): List<HotelInfoCoordinator.Screen> {
        return if (stack.size > 1) stack.dropLast(1) else stack
    }
}
