/*
 * Returns the stack without its top modal, so [A, B] becomes [A], while stacks of one or zero
 * entries come back unchanged.
 */
package com.solvatec.presentation.coordinators.home.booking

object PopModalFunction122: Function1<
        List<BookingCoordinator.Modal>,
        List<BookingCoordinator.Modal>
        > {

    override fun invoke(stack: List<BookingCoordinator.Modal>): List<BookingCoordinator.Modal> {
        return if (stack.size > 1) stack.dropLast(1) else stack
    }
}
