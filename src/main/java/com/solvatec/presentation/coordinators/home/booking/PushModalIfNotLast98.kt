/*
 * Appends the stored modal to a stack unless it equals the current top entry, so a repeated push
 * adds nothing.
 */
package com.solvatec.presentation.coordinators.home.booking

import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator.Modal

class PushModalIfNotLast98(private val configuration: Modal) :
    Function1<List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>> {
    override fun invoke(stack: List<Modal>): List<Modal> {
        // last() throws on an empty stack, and only the top is compared, so [A, B] plus A gives
        // [A, B, A].
        return if (stack.last() != configuration) {
            stack + configuration
        } else stack
    }
}
