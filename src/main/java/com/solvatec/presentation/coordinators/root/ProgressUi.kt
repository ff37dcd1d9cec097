package com.solvatec.presentation.coordinators.root

import androidx.compose.runtime.Composable

import com.arkivanov.decompose.ComponentContext

import stg.coordinator.NavigationCoordinatable
import stg.design.sw.theme.SolvatecTheme

private class ProgressUi(
  componentContext: ComponentContext,
) : NavigationCoordinatable by NavigationCoordinatable(componentContext) {

  @Composable
  override fun Render() {
    // The indicator is themed the same way as ErrorUi.
    SolvatecTheme {
      CircularProgress()
    }
  }
}
