package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * Completion callback for the push done with [ModalPush91Transform]. Does nothing.
 */
public class ModalPush91Complete : (
    List<TripsCoordinator.Modal>,
    List<TripsCoordinator.Modal>,
) -> Unit {
    /**
     * Both stacks are ignored, so nothing runs once the push completes.
     */
    override fun invoke(
        newStack: List<TripsCoordinator.Modal>,
        oldStack: List<TripsCoordinator.Modal>,
    ) {
    }
}
