package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.router.stack.StackNavigator

/**
 * Pops the trip service action modal off the [TripsCoordinator.Modal] stack.
 */
internal class ModalTripServicePopAction(
    private val navigator: StackNavigator<TripsCoordinator.Modal>,
) : () -> Unit {
    override fun invoke() {
        // The stateless transform object is shared; a new no-op completion callback is made per
        // call.
        navigator.navigate(
            transformer = ModalTripServicePopTransform,
            onComplete = ModalTripServicePopComplete(),
        )
    }
}
