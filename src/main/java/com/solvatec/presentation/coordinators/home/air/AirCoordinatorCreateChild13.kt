/*
 * Goes back one screen by passing the pop-unless-root transform and a completion callback to the
 * shared stack navigation.
 */
package com.solvatec.presentation.coordinators.home.air

import com.arkivanov.decompose.router.stack.StackNavigation

internal class AirCoordinatorCreateChild13(private val receiver: StackNavigation<AirCoordinator.Screen>) : () -> Unit {
    override fun invoke() {
        receiver.navigate(AirCoordinatorCreateChild13PopWhile, AirCoordinatorCreateChild13OnComplete())
    }
}
