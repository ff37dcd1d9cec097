package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable

import com.arkivanov.decompose.Child

import stg.coordinator.UiComposeProvider

@Composable
internal fun HotelInfoCoordinatorScreen(
    child: Child.Created<HotelInfoCoordinator.Screen, UiComposeProvider>
) {
    // Called directly, not through SolvatecTheme as HotelCoordinatorScreen does.
    child.instance.value()
}
