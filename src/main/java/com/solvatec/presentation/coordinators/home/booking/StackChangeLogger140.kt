package com.solvatec.presentation.coordinators.home.booking

import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator.Modal

/**
 * Called with the new stack first and the old stack second.
 */
private class StackChangeLogger140 : (List<Modal>, List<Modal>) -> Unit {
    override fun invoke(newStack: List<Modal>, oldStack: List<Modal>) {
        // Only the stack sizes are read; the completion result is not used.
        newStack.size
        oldStack.size
    }
}
