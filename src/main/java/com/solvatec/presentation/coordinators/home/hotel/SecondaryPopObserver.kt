package com.solvatec.presentation.coordinators.home.hotel

import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator.Screen

/**
 * Takes the stack after the change first and the stack before it second.
 */
internal class SecondaryPopObserver : (List<Screen>, List<Screen>) -> Unit {

    // Completion callback; it only reads the sizes of both stacks.
    override fun invoke(newStack: List<Screen>, oldStack: List<Screen>) {
        newStack.size
        oldStack.size
    }
}
