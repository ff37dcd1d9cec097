/*
 * Builds the next modal stack for a push, returning the input list with configuration appended
 * unless it is already the top entry.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

class PrimaryChildLambda55Lambda53PushModalTransform(private val configuration: TripsCoordinator.Modal) :
    Function1<List<TripsCoordinator.Modal>, List<TripsCoordinator.Modal>> {

    override fun invoke(stack: List<TripsCoordinator.Modal>): List<TripsCoordinator.Modal> {
        // The input must be non-empty, since last() throws NoSuchElementException on an empty
        // list.
        return if(stack.last() != configuration) stack + configuration else stack
    }
}
