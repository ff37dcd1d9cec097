/*
 * Receives the new and previous screen stacks after a push; it only reads each list's size and
 * returns nothing.
 */
package com.solvatec.presentation.coordinators.home.hotel

import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator.Screen

private class PushScreenListener40 : (List<Screen>, /* Previous */ List<Screen>) -> Unit {
    override fun invoke(newStack: List<Screen>, oldStack: List<Screen>) {
        newStack.size
        oldStack.size
    }
}
