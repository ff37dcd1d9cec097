/*
 * Packages one pop of the TripsCoordinator screen stack as a no-argument function, held navigation
 * shared with its owner.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.pop

internal class AnalyticsPopAction(
    private val navigation: StackNavigation<TripsCoordinator.Screen>
) : () -> Unit {
    override fun invoke() {
        navigation.pop()
    }
}
