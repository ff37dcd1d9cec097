/*
 * Ignores both stacks it receives, with the same empty body as NoOpStackChangeFirst.
 */
package com.solvatec.presentation.coordinators.home.train

class NoOpStackChangeSecond : (List<TrainCoordinator.Screen>, List<TrainCoordinator.Screen>) -> Unit {
    override fun invoke(
        newStack: List<TrainCoordinator.Screen>,
        oldStack: List<TrainCoordinator.Screen>
    ) {
        // No-op
    }
}
