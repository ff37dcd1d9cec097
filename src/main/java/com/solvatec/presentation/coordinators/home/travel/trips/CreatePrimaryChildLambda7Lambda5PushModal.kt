/*
 * Adds the given modal on top of a modal stack unless the current top already equals it.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

private class CreatePrimaryChildLambda7Lambda5PushModal(
    private val configuration: TripsCoordinator.Modal,
) : (List<TripsCoordinator.Modal>) -> List<TripsCoordinator.Modal> {
    override fun invoke(stack: List<TripsCoordinator.Modal>): List<TripsCoordinator.Modal> =
        if (stack.last() != configuration) {
            stack + configuration
        } else {
            stack
        }
}
