/*
 * Drops the top modal only when two or more remain, so [A, B] becomes [A]; a one-item or empty
 * stack returns unchanged.
 */
package com.solvatec.presentation.coordinators.home.booking

object PopTransform54_51 : Function1<List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>> {
    override fun invoke(stack: List<BookingCoordinator.Modal>): List<BookingCoordinator.Modal> {
        return stack.let { list -> if (list.size > 1) list.dropLast(1) else list }
    }
}
