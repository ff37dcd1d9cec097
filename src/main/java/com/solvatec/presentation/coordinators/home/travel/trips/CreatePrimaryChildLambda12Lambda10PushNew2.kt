/*
 * Takes the new and old screen stacks, reads each list's size and returns Unit, without changing
 * either list or keeping any state.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import com.solvatec.presentation.coordinators.home.travel.trips.TripsCoordinator.Screen

class CreatePrimaryChildLambda12Lambda10PushNew2 : Function2<List<Screen>, List<Screen>, Unit> {
    override fun invoke(newStack: List<Screen>, oldStack: List<Screen>) {
        newStack.size
        oldStack.size
    }
}
