/*
 * Returns the stack plus the given screen, or the stack as it was if its last entry already equals
 * that screen.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

private class CreatePrimaryChildLambda72Lambda71PushScreen(
    private val configuration: TripsCoordinator.Screen,
) : (List<TripsCoordinator.Screen>) -> List<TripsCoordinator.Screen> {
    override fun invoke(stack: List<TripsCoordinator.Screen>): List<TripsCoordinator.Screen> =
        if (stack.last() != configuration) {
            stack + configuration
        } else {
            stack
        }
}
