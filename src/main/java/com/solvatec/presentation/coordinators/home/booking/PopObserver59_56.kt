/*
 * Takes a new and an old modal stack, does nothing with either, and returns Unit.
 */
package com.solvatec.presentation.coordinators.home.booking

class PopObserver59_56 : Function2<List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>, Unit> {
    override fun invoke(
        newStack: List<BookingCoordinator.Modal>,
        oldStack: List<BookingCoordinator.Modal>
    ) {
    }
}
