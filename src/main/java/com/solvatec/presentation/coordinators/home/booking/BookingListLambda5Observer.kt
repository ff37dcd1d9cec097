/*
 * Takes the new and old modal stacks, reads both sizes and discards them without changing
 * anything.
 */
package com.solvatec.presentation.coordinators.home.booking

class BookingListLambda5Observer : Function2<List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>, Unit> {
    override fun invoke(newStack: List<BookingCoordinator.Modal>, oldStack: List<BookingCoordinator.Modal>) {
        newStack.size
        oldStack.size
    }
}
