package com.solvatec.presentation.coordinators.home.booking

/**
 * Completion callback. The arguments arrive as the new stack first, then the old.
 */
class PushNewModalCallback101 : (
    List<BookingCoordinator.Modal>,
    List<BookingCoordinator.Modal>
) -> Unit {

    override fun invoke(
        newStack: List<BookingCoordinator.Modal>,
        oldStack: List<BookingCoordinator.Modal>,
    ) {
        // Nothing to do once the push completes
    }
}
