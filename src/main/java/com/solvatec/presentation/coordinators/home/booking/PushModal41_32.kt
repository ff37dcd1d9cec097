/*
 * Pushes the held modal onto a new copy of the stack unless an equal modal already sits on top.
 */
package com.solvatec.presentation.coordinators.home.booking

class PushModal41_32(
    private val configuration: BookingCoordinator.Modal
) : (List<BookingCoordinator.Modal>) -> List<BookingCoordinator.Modal> {
    override fun invoke(stack: List<BookingCoordinator.Modal>): List<BookingCoordinator.Modal> {
        // The stack must hold at least one entry, because last() throws on an empty list.
        return if (stack.last() != configuration) stack + configuration else stack
    }
}
