/*
 * Takes the new and old BookingCoordinator.Modal stacks and ignores both, so calling this callback
 * changes no state at all.
 */
package com.solvatec.presentation.coordinators.home.booking

private class BookingCoordinatorCreateComponentSelectEmployeeLambda142InlinedPushNewDefault2 : (List<BookingCoordinator.Modal>, List<BookingCoordinator.Modal>) -> Unit {
    override fun invoke(
        newStack: List<BookingCoordinator.Modal>,
        oldStack: List<BookingCoordinator.Modal>,
    ) {
    }
}
