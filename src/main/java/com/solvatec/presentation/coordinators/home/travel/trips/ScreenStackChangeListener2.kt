package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * Completion callback for a screen stack change; it does nothing with the stacks.
 */
class ScreenStackChangeListener2() : (List<TripsCoordinator.Screen>, List<TripsCoordinator.Screen>) -> Unit {
    /**
     * Receives the new stack first, then the old one; reads only their sizes.
     */
    override fun invoke(
        newStack: List<TripsCoordinator.Screen>,
        oldStack: List<TripsCoordinator.Screen>,
    ) {
        newStack.size
        oldStack.size
    }
}
