package com.solvatec.presentation.coordinators.home.air

/**
 * This completion callback only reads sizes, so it changes neither stack.
 */
internal class CreateChildLambda6PushComplete :
    (List<AirCoordinator.Screen>, List<AirCoordinator.Screen>) -> Unit {
    override fun invoke(newStack: List<AirCoordinator.Screen>, oldStack: List<AirCoordinator.Screen>) {
        // Sizes are read for the default completion callback, which ignores the result
        newStack.size
        oldStack.size
    }
}
