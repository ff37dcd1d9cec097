/*
 * Accepts the new and old screen lists and returns Unit without reading either list.
 */
package com.solvatec.presentation.coordinators.home.profile

private class BringToFront28Callback : (List<ProfileCoordinator.Screen>, List<ProfileCoordinator.Screen>) -> Unit {
    override fun invoke(
        newEntries: List<ProfileCoordinator.Screen>,
        oldEntries: List<ProfileCoordinator.Screen>,
    ) = Unit
}
