/*
 * Returns a back action popping the top trips screen unless only one screen remains.
 */
package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.router.stack.StackNavigation

internal fun popComponent9(navigation: StackNavigation<TripsCoordinator.Screen>): () -> Unit = {
    navigation.navigate(popFunction9, popResult9)
}
