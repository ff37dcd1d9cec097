/*
 * Screen-stack change callback that ignores both the new and the old stack.
 */
package com.solvatec.presentation.coordinators.home.train

class NoOpPushChange : (List<TrainCoordinator.Screen>, List<TrainCoordinator.Screen>) -> Unit {
    override fun invoke(
        newStack: List<TrainCoordinator.Screen>,
        oldStack: List<TrainCoordinator.Screen>
    ) {
        // No-op
    }
}
