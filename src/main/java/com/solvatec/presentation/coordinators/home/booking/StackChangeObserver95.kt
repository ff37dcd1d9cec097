/*
 * Takes the new and old modal stacks, new first, and reads the size of each into a local value; it
 * returns Unit and changes neither list.
 */
package com.solvatec.presentation.coordinators.home.booking

import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator.Modal

class StackChangeObserver95 :
    Function2<List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>, Unit> {
    override fun invoke(
        newStack: List<Modal>,
        oldStack: List<Modal>
    ) {
        val newSize = newStack.size
        val oldSize = oldStack.size
    }
}
