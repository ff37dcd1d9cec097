package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * Takes the new stack first and the old one second; neither list is changed.
 */
class PopScreenObserver34 : Function2<List<TripsCoordinator.Screen>, List<TripsCoordinator.Screen>, Unit> {
    // Default stack change callback: only reads both sizes
    override operator fun invoke(
        newStack: List<TripsCoordinator.Screen>,
        oldStack: List<TripsCoordinator.Screen>,
    ) {
        newStack.size
        oldStack.size
        return
    }
}
