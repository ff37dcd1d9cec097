package com.solvatec.presentation.coordinators.home.air

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child
import stg.coordinator.UiComposeProvider

// Renders the content provided by the active child.
internal val airCoordinatorLambda1: @Composable (Child.Created<AirCoordinator.Screen, UiComposeProvider>) -> Unit =
    { it.instance.value() }
