/*
 * Invoking it navigates the screen stack with Child15PopTransform, then passes the new and old
 * stacks to Child15PopCallback.
 */
package com.solvatec.presentation.coordinators.home.air

import com.arkivanov.decompose.router.stack.StackNavigation

internal class Child15PopAction(private val receiver: StackNavigation<OldAirCoordinator.Screen>) : () -> Unit {
    override fun invoke() {
        receiver.navigate(Child15PopTransform, Child15PopCallback)
    }
}
