/*
 * Takes the new and previous modal stacks as a two-argument function, reads both sizes, and
 * returns Unit without changing anything.
 */
package com.solvatec.presentation.coordinators.home.booking

class ModalStackObserver26_25 : (List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>) -> Unit {
    override fun invoke(
        newStack: List<BookingCoordinator.Modal>,
        oldStack: List<BookingCoordinator.Modal>
    ) {
        newStack.size
        oldStack.size
    }
}
