/*
 * Builds the next modal stack for a push by appending configuration unless it already equals the
 * top entry.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

class PrimaryChildLambda68Lambda60PushModalTransform(private val configuration: TripsCoordinator.Modal) :
    Function1<List<TripsCoordinator.Modal>, List<TripsCoordinator.Modal>> {

    override fun invoke(stack: List<TripsCoordinator.Modal>): List<TripsCoordinator.Modal> {
        // The input must be non-empty, since last() throws NoSuchElementException on an empty
        // list.
        return if(stack.last() != configuration) stack + configuration else stack
    }
}
