/*
 * Decompose calls this completion callback after navigation with the resulting and previous
 * stacks; it reads both sizes and has no further effect.
 */
package com.solvatec.presentation.coordinators.home.profile

import com.solvatec.presentation.coordinators.home.profile.ProfileCoordinator.Screen

internal class ProfileCoordinatorCreatePrimaryChild2FeaturePopCallback : Function2<
    List<Screen>, List<Screen>, Unit
    > {
    override operator fun invoke(
        newStack: List<Screen>,
        oldStack: List<Screen>
    ) {
        newStack.size
        oldStack.size
    }
}
