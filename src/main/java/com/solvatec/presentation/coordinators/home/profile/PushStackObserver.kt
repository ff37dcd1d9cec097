package com.solvatec.presentation.coordinators.home.profile

/**
 * Completion callback for the push; parameters arrive as stack after, then before.
 */
class PushStackObserver : (List<ProfileCoordinator.Screen>, List<ProfileCoordinator.Screen>) -> Unit {
    override fun invoke(
        newStack: List<ProfileCoordinator.Screen>,
        oldStack: List<ProfileCoordinator.Screen>
    ) {
        // Only reads both sizes; nothing else happens on completion.
        newStack.size
        oldStack.size
    }
}
