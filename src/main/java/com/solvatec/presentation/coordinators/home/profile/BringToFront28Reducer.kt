package com.solvatec.presentation.coordinators.home.profile

/** Removes every screen of the same type and puts [configuration] on top. */
private class BringToFront28Reducer(
    private val configuration: ProfileCoordinator.Screen,
) : (List<ProfileCoordinator.Screen>) -> List<ProfileCoordinator.Screen> {
    /**
     * Matches by class, not equals: [A, B(1), C] with B(2) gives [A, C, B(2)].
     */
    override fun invoke(entries: List<ProfileCoordinator.Screen>): List<ProfileCoordinator.Screen> =
        entries.filter { it::class != configuration::class } + configuration
}
