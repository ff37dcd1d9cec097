/*
 * Invoking this object navigates with DropTopScreenTransform20, which drops the top screen but
 * keeps a lone root; StackChangeObserver20 receives completion.
 */
package com.solvatec.presentation.coordinators.home.main

import com.arkivanov.decompose.router.stack.StackNavigation

internal class StackPopAction20(
    private val navigation: StackNavigation<MainCoordinator.Screen>,
) : () -> Unit {
    override fun invoke() {
        navigation.navigate(DropTopScreenTransform20, onComplete = StackChangeObserver20())
    }
}
