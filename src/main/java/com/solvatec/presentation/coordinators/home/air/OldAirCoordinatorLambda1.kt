package com.solvatec.presentation.coordinators.home.air

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child
import stg.coordinator.UiComposeProvider

// Renders the content provided by the active child.
internal val oldAirCoordinatorLambda1: @Composable (Child.Created<OldAirCoordinator.Screen, UiComposeProvider>) -> Unit =
    { it.instance.value() }
