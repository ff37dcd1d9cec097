/*
 * Pushes the given modal onto a stack unless that modal is already on top.
 */
package com.solvatec.presentation.coordinators.home.booking

class BookingListLambda8Push(
    private val configuration: BookingCoordinator.Modal
) : Function1<List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>> {
    override fun invoke(stack: List<BookingCoordinator.Modal>): List<BookingCoordinator.Modal> {
        // An empty stack throws here; [A, B] with B stays [A, B], with C becomes [A, B, C].
        return if (stack.last() != configuration) {
            stack + configuration
        } else {
            stack
        }
    }
}
