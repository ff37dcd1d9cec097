package com.solvatec.presentation.coordinators.pincode

import androidx.compose.runtime.Composable

import com.arkivanov.decompose.Child

import stg.coordinator.UiComposeProvider
import stg.design.sw.theme.SolvatecTheme

// Renders the active pin-code screen wrapped in the app theme.
internal val lambda1: @Composable ((Child.Created<out PinCodeCoordinator.Screen, UiComposeProvider>) -> Unit) =
  { it: Child.Created<out PinCodeCoordinator.Screen, UiComposeProvider> ->
    it.let {
      // The created child's provider value goes to SolvatecTheme; the screen config itself is not
      // read here.
      SolvatecTheme(it.instance.value)
    }
  }
