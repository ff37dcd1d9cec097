/*
 * Called with the new and old screen stacks after each change, and ignores both of these lists.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

private class CreatePrimaryChildLambda82Lambda81PopScreenObserver :
    (List<TripsCoordinator.Screen>, List<TripsCoordinator.Screen>) -> Unit {
    override fun invoke(
        newStack: List<TripsCoordinator.Screen>,
        oldStack: List<TripsCoordinator.Screen>,
    ) {
    }
}
