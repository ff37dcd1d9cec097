/*
 * Removes the top modal from a stack and returns the new list, but a stack of one or zero entries
 * comes back unchanged.
 */
package com.solvatec.presentation.coordinators.home.booking

import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator.Modal

object PopModal103 :
    Function1<List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>> {
    override fun invoke(stack: List<Modal>): List<Modal> {
        if (stack.size > 1) {
            // Example: [A, B, C] becomes [A, B], while [A] stays [A].
            return stack.dropLast(1)
        }
        return stack
    }
}
