package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * Stack transformer that pushes [configuration].
 */
class PushModal1(private val configuration: TripsCoordinator.Modal) :
    (List<TripsCoordinator.Modal>) -> List<TripsCoordinator.Modal> {
    override fun invoke(stack: List<TripsCoordinator.Modal>): List<TripsCoordinator.Modal> =
        // Push new Modal if it isn't already on top
        when {
            // Needs a non-empty stack, as last() throws on empty; [A] plus B gives [A, B].
            stack.last() != configuration -> stack + configuration
            else -> stack
        }
}
