/*
 * Completion callback for this stack pop; it receives the new stack, then the old one, and only
 * reads their sizes.
 */
package com.solvatec.presentation.coordinators.home.air

internal object Child15PopCallback : (List<OldAirCoordinator.Screen>, List<OldAirCoordinator.Screen>) -> Unit {
    override fun invoke(new: List<OldAirCoordinator.Screen>, old: List<OldAirCoordinator.Screen>) {
        new.size; old.size
    }
}
