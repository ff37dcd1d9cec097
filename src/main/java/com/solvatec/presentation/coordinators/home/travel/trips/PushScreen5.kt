package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * Stack transformer that pushes [configuration].
 */
class PushScreen5(private val configuration: TripsCoordinator.Screen) :
    (List<TripsCoordinator.Screen>) -> List<TripsCoordinator.Screen> {
    override fun invoke(stack: List<TripsCoordinator.Screen>): List<TripsCoordinator.Screen> =
        // Push new Screen if it isn't already on top
        when {
            // Needs a non-empty stack, as last() throws on empty; [A] plus B gives [A, B].
            stack.last() != configuration -> stack + configuration
            else -> stack
        }
}
