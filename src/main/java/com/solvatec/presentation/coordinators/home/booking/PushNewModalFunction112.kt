/*
 * Adds the held modal to the top of a stack unless the top already equals it, so [A] gives [A, B]
 * and [A, B] stays as it is. The stack must not be empty, because last() throws on an empty list.
 */
package com.solvatec.presentation.coordinators.home.booking

class PushNewModalFunction112(
    private val configuration: BookingCoordinator.Modal
): Function1<
        List<BookingCoordinator.Modal>,
        List<BookingCoordinator.Modal>>{

    override fun invoke(stack: List<BookingCoordinator.Modal>): List<BookingCoordinator.Modal> {
        return if (stack.last() != configuration) stack + configuration else stack
    }
}
