package com.solvatec.presentation.coordinators.home.hotel

import androidx.compose.runtime.Composable

import com.arkivanov.decompose.Child

import stg.coordinator.UiComposeProvider
import stg.design.sw.theme.SolvatecTheme

@Composable
internal fun HotelCoordinatorScreen(child: Child.Created<HotelCoordinator.Screen, UiComposeProvider>) {
    // Hands the child's content to SolvatecTheme instead of calling it directly.
    SolvatecTheme(child.instance.value)
}
