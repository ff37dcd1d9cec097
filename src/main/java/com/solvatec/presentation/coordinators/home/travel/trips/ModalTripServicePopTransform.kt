package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * Transformer for the trip service modal pop: drops the last entry while
 * more than one remains, otherwise keeps the stack unchanged.
 */
public object ModalTripServicePopTransform : (List<TripsCoordinator.Modal>) -> List<TripsCoordinator.Modal> {
    /**
     * A one-entry stack comes back unchanged, so popping never empties it: [A, B] gives [A].
     */
    override fun invoke(stack: List<TripsCoordinator.Modal>): List<TripsCoordinator.Modal> =
        if (stack.size > 1) stack.dropLast(1) else stack
}
