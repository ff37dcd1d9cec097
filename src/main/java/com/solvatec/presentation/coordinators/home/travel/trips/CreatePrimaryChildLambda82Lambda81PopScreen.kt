/*
 * Returns the stack without its last screen, unless it holds one screen or none; then it comes
 * back unchanged.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

private object CreatePrimaryChildLambda82Lambda81PopScreen : (List<TripsCoordinator.Screen>) -> List<TripsCoordinator.Screen> {
    override fun invoke(stack: List<TripsCoordinator.Screen>): List<TripsCoordinator.Screen> =
        stack.takeIf { it.size > 1 }?.dropLast(1) ?: stack
}
