package com.solvatec.presentation.coordinators.home.booking

import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator.Modal

class ModalStackChange11 : ((List<Modal>, List<Modal>) -> Unit) {

    /**
     * Receives the new stack first, then the previous one.
     */
    override fun invoke(newStack: List<Modal>, oldStack: List<Modal>) {
        // Nothing to do once the stack has changed
    }
}
