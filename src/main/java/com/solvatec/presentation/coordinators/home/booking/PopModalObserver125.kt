/*
 * A two-argument callback that receives a new modal stack and an old one, returns nothing and
 * changes neither list.
 */
package com.solvatec.presentation.coordinators.home.booking

class PopModalObserver125: Function2<
        List<BookingCoordinator.Modal>,
        List<BookingCoordinator.Modal>,
        Unit
        > {

    override fun invoke(
        newStack: List<BookingCoordinator.Modal>,
        oldStack: List<BookingCoordinator.Modal>
    ) {
        newStack.size
        oldStack.size
    }
}
