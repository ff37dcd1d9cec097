/*
 * Takes the new and old modal stacks after a push; its body only reads each list's size and
 * changes neither list.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

class PrimaryChildLambda68Lambda60PushModalListener :
    Function2<List<TripsCoordinator.Modal>, List<TripsCoordinator.Modal>, Unit> {
    override fun invoke(newStack: List<TripsCoordinator.Modal>, oldStack: List<TripsCoordinator.Modal>) {
        newStack.size
        oldStack.size
    }
}
