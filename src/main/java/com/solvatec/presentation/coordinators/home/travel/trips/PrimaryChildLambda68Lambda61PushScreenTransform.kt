/*
 * Builds the next screen stack for a push by appending configuration unless it already sits on
 * top.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

class PrimaryChildLambda68Lambda61PushScreenTransform(private val configuration: TripsCoordinator.Screen) :
    Function1<List<TripsCoordinator.Screen>, List<TripsCoordinator.Screen>> {

    override fun invoke(stack: List<TripsCoordinator.Screen>): List<TripsCoordinator.Screen> {
        // Only the top entry is compared: [A, B] with B stays [A, B], with A gives [A, B, A];
        // empty input throws.
        return if(stack.last() != configuration) stack + configuration else stack
    }
}
