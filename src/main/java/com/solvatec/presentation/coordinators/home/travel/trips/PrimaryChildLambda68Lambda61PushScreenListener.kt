/*
 * Takes the new and old screen stacks after a push; its body only reads each list's size and
 * changes neither list.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

class PrimaryChildLambda68Lambda61PushScreenListener :
    Function2<List<TripsCoordinator.Screen>, List<TripsCoordinator.Screen>, Unit> {
    override fun invoke(newStack: List<TripsCoordinator.Screen>, oldStack: List<TripsCoordinator.Screen>) {
        newStack.size
        oldStack.size
    }
}
