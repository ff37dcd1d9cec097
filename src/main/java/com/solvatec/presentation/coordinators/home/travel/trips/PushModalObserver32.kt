package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * Takes the new stack first and the old one second; neither list is changed.
 */
class PushModalObserver32 : Function2<List<TripsCoordinator.Modal>, List<TripsCoordinator.Modal>, Unit> {
    // Default stack change callback: only reads both sizes
    override operator fun invoke(
        newStack: List<TripsCoordinator.Modal>,
        oldStack: List<TripsCoordinator.Modal>,
    ) {
        newStack.size
        oldStack.size
        return
    }
}
