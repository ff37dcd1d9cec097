/*
 * Stack transform that drops the top modal, but only when at least two are stacked.
 */
package com.solvatec.presentation.coordinators.home.booking

internal object RejectPopTransform : (List<BookingCoordinator.Modal>)
    -> List<BookingCoordinator.Modal> {

    override fun invoke(
        stack: List<BookingCoordinator.Modal>,
    ): List<BookingCoordinator.Modal> = stack
        .takeIf { it.size > 1 }
        ?.dropLast(1)
        ?: stack
}
