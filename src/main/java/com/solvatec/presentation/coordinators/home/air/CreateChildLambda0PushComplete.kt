package com.solvatec.presentation.coordinators.home.air

/**
 * Reads sizes only, so navigation behaves the same without this callback.
 */
internal class CreateChildLambda0PushComplete :
    (List<AirCoordinator.Screen>, List<AirCoordinator.Screen>) -> Unit {
    override fun invoke(newStack: List<AirCoordinator.Screen>, oldStack: List<AirCoordinator.Screen>) {
        // Sizes are read for the default completion callback, which ignores the result
        newStack.size
        oldStack.size
    }
}
