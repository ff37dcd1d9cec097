/*
 * Shows a full-screen loading indicator: ProgressUi is a navigation component whose Render draws
 * CircularProgress inside the app theme, and CircularProgress places the library's circular loader
 * in a box that fills all available space.
 */
package com.solvatec.presentation.coordinators.root

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.arkivanov.decompose.ComponentContext

import stg.coordinator.NavigationCoordinatable
import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.sw.theme.SolvatecTheme

internal class ProgressUi(
  componentContext: ComponentContext,
) : NavigationCoordinatable by NavigationCoordinatable(componentContext) {

  @Composable
  override fun Render() {
    SolvatecTheme {
      // The theme wraps the loader so that it takes on the app's styling.
      CircularProgress()
    }
  }
}

/**
 * A circular loader centred on the whole screen.
 */
@Composable
internal fun CircularProgress() {
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center,
    ) {
        SolvatecLoaderes.Circular()
    }
}
