/*
 * Pops the top modal off a stack and returns the result as a new list.
 */
package com.solvatec.presentation.coordinators.home.booking

object PopModal26_25 : (List<BookingCoordinator.Modal>) -> List<BookingCoordinator.Modal> {
    override fun invoke(stack: List<BookingCoordinator.Modal>): List<BookingCoordinator.Modal> {
        // [A, B] gives [A], while [A] or an empty stack comes back unchanged.
        return if (stack.size > 1) stack.dropLast(1) else stack
    }
}
