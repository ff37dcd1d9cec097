package com.solvatec.presentation.coordinators.home.travel.trips

/**
 * Completion callback for the service annulation modal pop. Does nothing.
 */
public class ModalAnnulationPopComplete : (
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
