/*
 * On each call, pops the profile stack's top screen through Decompose's stack navigation, using
 * the pop transform and a new completion callback instance.
 */
package com.solvatec.presentation.coordinators.home.profile

import com.arkivanov.decompose.router.stack.StackNavigation
import com.solvatec.presentation.coordinators.home.profile.ProfileCoordinator.Screen

private class ProfileCoordinatorCreatePrimaryChild2FeatureNavigation(
    private val navigation: StackNavigation<Screen>
) : Function0<Unit> {
    override operator fun invoke() {
        navigation.navigate(
            ProfileCoordinatorCreatePrimaryChild2FeaturePopTransform,
            ProfileCoordinatorCreatePrimaryChild2FeaturePopCallback()
        )
    }
}
