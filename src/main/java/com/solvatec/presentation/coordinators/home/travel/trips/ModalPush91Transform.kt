package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * Pushes [configuration] onto the [TripsCoordinator.Modal] stack unless it is
 * already the last entry.
 */
public class ModalPush91Transform(
    private val configuration: TripsCoordinator.Modal,
) : (List<TripsCoordinator.Modal>) -> List<TripsCoordinator.Modal> {
    /**
     * The stack must be non-empty, since last() throws otherwise. Pushing A onto [A] keeps [A],
     * but onto [B] gives [B, A].
     */
    override fun invoke(stack: List<TripsCoordinator.Modal>): List<TripsCoordinator.Modal> =
        if (stack.last() != configuration) stack + configuration else stack
}
