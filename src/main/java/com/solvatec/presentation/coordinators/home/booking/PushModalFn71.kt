/*
 * Pushes the held modal unless it is already on top.
 */
package com.solvatec.presentation.coordinators.home.booking

class PushModalFn71(
    private val configuration: BookingCoordinator.Modal
) : (List<BookingCoordinator.Modal>) -> List<BookingCoordinator.Modal> {
    override fun invoke(stack: List<BookingCoordinator.Modal>): List<BookingCoordinator.Modal> {
        // The stack must be non-empty, since last() throws otherwise; [A] with B gives [A, B],
        // while [A, B] stays as is.
        return if (stack.last() != configuration) stack + configuration else stack
    }
}
