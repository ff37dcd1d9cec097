/*
 * Pops the top screen through the Decompose StackNavigation using DropTopScreenTransform16, then
 * passes the new and old stacks to StackChangeObserver16.
 */
package com.solvatec.presentation.coordinators.home.main

import com.arkivanov.decompose.router.stack.StackNavigation

internal class StackPopAction16(
    private val navigation: StackNavigation<MainCoordinator.Screen>,
) : () -> Unit {
    override fun invoke() {
        navigation.navigate(DropTopScreenTransform16, onComplete = StackChangeObserver16())
    }
}
