package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * last() throws on an empty stack; only the top is compared, so [A, B] plus A gives [A, B, A].
 */
class PushModalTransform32(private val configuration: TripsCoordinator.Modal) :
    Function1<List<TripsCoordinator.Modal>, List<TripsCoordinator.Modal>> {
    // Appends the configuration unless it is already on top of the stack
    override operator fun invoke(stack: List<TripsCoordinator.Modal>): List<TripsCoordinator.Modal> =
        if (stack.last() != configuration) stack + configuration else stack
}
