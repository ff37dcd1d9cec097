/*
 * Appends the configured modal to a stack of modals, unless that modal is already on top.
 */
package com.solvatec.presentation.coordinators.home.booking

import com.solvatec.presentation.coordinators.home.booking.BookingCoordinator.Modal

private class PushModal141(
    private val configuration: Modal
) : (List<Modal>) -> List<Modal> {
    override fun invoke(stack: List<Modal>): List<Modal> {
        // For example, [A] with A stays [A]. An empty stack makes last() throw.
        return if (stack.last() == configuration) stack else stack + configuration
    }
}
