package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * An empty or one-entry stack comes back as the same list; [A, B, C] becomes [A, B].
 */
object PopScreenTransform46 : Function1<List<TripsCoordinator.Screen>, List<TripsCoordinator.Screen>> {
    // Drops the top entry but always keeps the root
    override operator fun invoke(stack: List<TripsCoordinator.Screen>): List<TripsCoordinator.Screen> =
        if (stack.size > 1) stack.dropLast(1) else stack
}
