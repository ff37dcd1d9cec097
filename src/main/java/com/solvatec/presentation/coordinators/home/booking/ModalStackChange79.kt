package com.solvatec.presentation.coordinators.home.booking

class ModalStackChange79 : ((List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>) -> Unit) {

    /**
     * Receives the new stack first, then the previous one.
     */
    override fun invoke(newStack: List<BookingCoordinator.Modal>, oldStack: List<BookingCoordinator.Modal>) {
        // Nothing to do once the stack has changed
    }
}
