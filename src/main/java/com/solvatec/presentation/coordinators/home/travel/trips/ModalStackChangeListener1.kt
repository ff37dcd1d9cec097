package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * Completion callback for a modal stack change; it does nothing with the stacks.
 */
class ModalStackChangeListener1() :
    (List<TripsCoordinator.Modal>, List<TripsCoordinator.Modal>) -> Unit {
    /**
     * Receives the new stack first, then the old one; reads only their sizes.
     */
    override fun invoke(
        newStack: List<TripsCoordinator.Modal>,
        oldStack: List<TripsCoordinator.Modal>,
    ) {
        newStack.size
        oldStack.size
    }
}
