package com.solvatec.presentation.coordinators.home.travel.trips

// Nothing is done once the pop completes.
internal val popResult9: (List<TripsCoordinator.Screen>, List<TripsCoordinator.Screen>) -> Unit = { _, _ -> }
