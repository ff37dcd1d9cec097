/*
 * Treats a new screen list that is longer than the old one as a push.
 */
package com.solvatec.presentation.coordinators.home.profile

private class PushNew38Callback : (List<ProfileCoordinator.Screen>, List<ProfileCoordinator.Screen>) -> Unit {
    override fun invoke(
        newEntries: List<ProfileCoordinator.Screen>,
        oldEntries: List<ProfileCoordinator.Screen>,
    ) {
        // Equal sizes count as no push.
        val pushed = newEntries.size > oldEntries.size
        if (pushed) Unit
    }
}
