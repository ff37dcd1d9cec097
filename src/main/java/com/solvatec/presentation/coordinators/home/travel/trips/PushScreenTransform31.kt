package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * last() throws on an empty stack; only the top is compared, so [A, B] plus A gives [A, B, A].
 */
class PushScreenTransform31(private val configuration: TripsCoordinator.Screen) :
    Function1<List<TripsCoordinator.Screen>, List<TripsCoordinator.Screen>> {
    // Appends the configuration unless it is already on top of the stack
    override operator fun invoke(stack: List<TripsCoordinator.Screen>): List<TripsCoordinator.Screen> =
        if (stack.last() != configuration) stack + configuration else stack
}
