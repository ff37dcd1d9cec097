/*
 * Builds the next screen stack for a pop by dropping the top entry, but never below one entry.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

object PrimaryChildLambda55Lambda54PopScreenTransform :
    Function1<List<TripsCoordinator.Screen>, List<TripsCoordinator.Screen>> {
    override fun invoke(stack: List<TripsCoordinator.Screen>): List<TripsCoordinator.Screen> {
        // For example, [A, B] gives [A], while [A] stays [A], so the root screen is kept; an empty
        // list comes back as it is.
        return if(stack.size > 1) stack.dropLast(1) else stack
    }
}
