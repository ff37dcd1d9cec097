/*
 * Pops the top profile screen through Decompose StackNavigation, using PopLastScreen so the root
 * stays, with a PopStackObserver as completion callback.
 */
package com.solvatec.presentation.coordinators.home.profile

import com.arkivanov.decompose.router.stack.StackNavigation

private class PopPrimaryStack(
    private val navigation: StackNavigation<ProfileCoordinator.Screen>,
) : () -> Unit {
    override fun invoke() {
        navigation.navigate(transformer = PopLastScreen, onComplete = PopStackObserver())
    }
}
