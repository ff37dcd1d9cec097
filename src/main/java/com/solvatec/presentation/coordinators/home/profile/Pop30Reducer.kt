/*
 * Drops the top screen from a copy of the list but always keeps at least one entry.
 */
package com.solvatec.presentation.coordinators.home.profile

private object Pop30Reducer : (List<ProfileCoordinator.Screen>) -> List<ProfileCoordinator.Screen> {
    override fun invoke(entries: List<ProfileCoordinator.Screen>): List<ProfileCoordinator.Screen> = buildList {
        addAll(entries)
        // [A, B] becomes [A], while [A] stays [A] and an empty list stays empty.
        if (size > 1) removeLastOrNull()
    }
}
