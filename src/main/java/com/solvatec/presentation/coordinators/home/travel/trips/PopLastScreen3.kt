package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * Stack transformer that pops the last screen.
 */
object PopLastScreen3 : (List<TripsCoordinator.Screen>) -> List<TripsCoordinator.Screen> {
    /**
     * Besides the single-screen case, an empty stack also comes back unchanged.
     */
    override fun invoke(stack: List<TripsCoordinator.Screen>): List<TripsCoordinator.Screen> =
        // Pop last screen, but never the only one left
        when {
            // For example [A, B] becomes [A]; [A] stays [A].
            stack.count() > 1 -> stack.dropLast(1)
            else -> stack
        }
}
