package com.solvatec.presentation.coordinators.home.travel.trips

// Drops the top screen, but never the last remaining one.
internal val popFunction8: (List<TripsCoordinator.Screen>) -> List<TripsCoordinator.Screen> = { stack ->
    if (stack.size > 1) stack.dropLast(1) else stack
}
