/*
 * Pops the top modal as a new list without ever emptying the stack.
 */
package com.solvatec.presentation.coordinators.home.booking

object PopModalFn70 : (List<BookingCoordinator.Modal>) -> List<BookingCoordinator.Modal> {
    override fun invoke(stack: List<BookingCoordinator.Modal>): List<BookingCoordinator.Modal> {
        // Stacks of zero or one modal come back unchanged; [A, B] becomes [A].
        return stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
    }
}
