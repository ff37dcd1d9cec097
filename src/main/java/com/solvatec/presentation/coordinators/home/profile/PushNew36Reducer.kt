/*
 * Appends [configuration] unless it already equals the top entry, so pushing the same screen twice
 * in a row adds it once.
 */
package com.solvatec.presentation.coordinators.home.profile

private class PushNew36Reducer(
    private val configuration: ProfileCoordinator.Screen,
) : (List<ProfileCoordinator.Screen>) -> List<ProfileCoordinator.Screen> {
    override fun invoke(entries: List<ProfileCoordinator.Screen>): List<ProfileCoordinator.Screen> = when {
        // Entries must not be empty, since last() throws NoSuchElementException; [A] with A stays
        // [A], [A] with B gives [A, B].
        entries.last() != configuration -> entries + configuration
        else -> entries
    }
}
