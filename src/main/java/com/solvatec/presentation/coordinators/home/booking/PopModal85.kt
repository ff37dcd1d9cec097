package com.solvatec.presentation.coordinators.home.booking

/**
 * State reducer that removes the most recently presented modal from the coordinator stack.
 * Enforces at-least-one presented item by not allowing root pops.
 */
object PopModal85 : ((List<BookingCoordinator.Modal>) -> List<BookingCoordinator.Modal>) {

    /**
     * Stacks of size 0 or 1 come back unchanged: [A, B, C] gives [A, B], and [A] stays [A].
     */
    override fun invoke(stack: List<BookingCoordinator.Modal>) =
        stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
}
