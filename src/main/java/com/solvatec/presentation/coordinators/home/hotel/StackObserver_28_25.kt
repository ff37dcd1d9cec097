/*
 * Receives the new stack first and then the old one, and reads both sizes into locals. Neither
 * list is changed.
 */
package com.solvatec.presentation.coordinators.home.hotel

import com.solvatec.presentation.coordinators.home.hotel.HotelCoordinator.Screen

class StackObserver_28_25 : Function2<List<Screen>, List<Screen>, Unit> {
    override fun invoke(newStack: List<Screen>, oldStack: List<Screen>) {
        val newStackSize = newStack.size
        val oldStackSize = oldStack.size
    }
}
