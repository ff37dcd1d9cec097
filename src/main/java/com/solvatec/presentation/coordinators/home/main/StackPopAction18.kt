/*
 * Pops the top screen by navigating with DropTopScreenTransform18, leaving a single root
 * untouched, and reports completion to StackChangeObserver18.
 */
package com.solvatec.presentation.coordinators.home.main

import com.arkivanov.decompose.router.stack.StackNavigation

internal class StackPopAction18(
    private val navigation: StackNavigation<MainCoordinator.Screen>,
) : () -> Unit {
    override fun invoke() {
        navigation.navigate(DropTopScreenTransform18, onComplete = StackChangeObserver18())
    }
}
