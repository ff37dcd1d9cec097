/*
 * Compares the sizes of the new and old modal stacks to tell whether the stack grew; equal sizes
 * count as not forward.
 */
package com.solvatec.presentation.coordinators.home.booking

class ModalStackObserver72 : (List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>) -> Unit {
    override fun invoke(
        newStack: List<BookingCoordinator.Modal>,
        oldStack: List<BookingCoordinator.Modal>
    ) {
        val isForward = newStack.size > oldStack.size
    }
}
