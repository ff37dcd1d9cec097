/*
 * Takes the new and old screen stacks after a pop; its body only reads each list's size and leaves
 * both lists unchanged.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

class PrimaryChildLambda55Lambda54PopScreenListener :
    Function2<List<TripsCoordinator.Screen>, List<TripsCoordinator.Screen>, Unit> {
    override fun invoke(
        newStack: List<TripsCoordinator.Screen>,
        oldStack: List<TripsCoordinator.Screen>
    ) {
        newStack.size
        oldStack.size
    }
}
