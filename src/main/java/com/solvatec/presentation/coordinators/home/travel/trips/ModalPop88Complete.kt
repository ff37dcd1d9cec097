package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * Completion callback for the pop done with [ModalPop88Transform]. Does nothing.
 */
public class ModalPop88Complete : (
    List<TripsCoordinator.Modal>,
    List<TripsCoordinator.Modal>,
) -> Unit {
    /**
     * Both stacks are ignored, so nothing runs once the pop completes.
     */
    override fun invoke(
        newStack: List<TripsCoordinator.Modal>,
        oldStack: List<TripsCoordinator.Modal>,
    ) {
    }
}
