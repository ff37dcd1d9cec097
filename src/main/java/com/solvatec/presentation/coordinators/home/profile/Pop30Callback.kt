/*
 * Treats a new screen list that is shorter than the old one as a pop.
 */
package com.solvatec.presentation.coordinators.home.profile

private class Pop30Callback : (List<ProfileCoordinator.Screen>, List<ProfileCoordinator.Screen>) -> Unit {
    override fun invoke(
        newEntries: List<ProfileCoordinator.Screen>,
        oldEntries: List<ProfileCoordinator.Screen>,
    ) {
        // Equal sizes count as no pop.
        val popped = newEntries.size < oldEntries.size
        if (popped) Unit
    }
}
