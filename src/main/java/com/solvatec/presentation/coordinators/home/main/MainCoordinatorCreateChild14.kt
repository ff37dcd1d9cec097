package com.solvatec.presentation.coordinators.home.main

import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.StackNavigator

// Pops the top screen of the given navigation.
@Suppress("UNCHECKED_CAST")
private class MainCoordinatorCreateChild14(val stackNavigation: StackNavigation<*>) : () -> Unit by ({
    (stackNavigation as StackNavigator<MainCoordinator.Screen>).navigate(MainCoordinatorCreateChild14PopTransform, MainCoordinatorCreateChild14PopComplete())
})
