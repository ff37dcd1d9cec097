/*
 * Exposes popping the shared TripsCoordinator screen stack as a plain function; each invocation
 * issues exactly one pop.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.pop

internal class ServicePopAction(
    private val navigation: StackNavigation<TripsCoordinator.Screen>
) : () -> Unit {
    override fun invoke() {
        navigation.pop()
    }
}
