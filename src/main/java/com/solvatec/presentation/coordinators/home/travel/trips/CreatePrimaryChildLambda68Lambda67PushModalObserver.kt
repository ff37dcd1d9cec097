/*
 * Takes the new and old modal stacks after a change and does nothing with either.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

private class CreatePrimaryChildLambda68Lambda67PushModalObserver :
    (List<TripsCoordinator.Modal>, List<TripsCoordinator.Modal>) -> Unit {
    override fun invoke(
        newStack: List<TripsCoordinator.Modal>,
        oldStack: List<TripsCoordinator.Modal>,
    ) {
    }
}
