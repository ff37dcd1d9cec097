package com.solvatec.presentation.coordinators.home.profile

/**
 * Completion callback for the pop; parameters arrive as stack after, then before.
 */
class PopStackObserver : Function2<List<ProfileCoordinator.Screen>, List<ProfileCoordinator.Screen>, Unit> {

    override fun invoke(
        newStack: List<ProfileCoordinator.Screen>,
        oldStack: List<ProfileCoordinator.Screen>
    ) {
        // Only reads both sizes; nothing else happens on completion.
        newStack.size
        oldStack.size
    }
}
