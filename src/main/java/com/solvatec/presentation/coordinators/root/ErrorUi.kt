/*
 * A screen component that renders a network failure through ErrorState inside the app theme and
 * passes the supplied update callback along.
 */
package com.solvatec.presentation.coordinators.root

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.presentation.ErrorState
import com.solvatec.core.presentation.NetworkFailure

import stg.coordinator.NavigationCoordinatable
import stg.design.sw.theme.SolvatecTheme

/**
 * Navigation behaviour is delegated to a NavigationCoordinatable built from the same
 * ComponentContext, so only Render is overridden.
 */
internal class ErrorUi(
  componentContext: ComponentContext,
  private val error: NetworkFailure,
  private val onUpdateState: () -> Unit,
) : NavigationCoordinatable by NavigationCoordinatable(componentContext) {

  @Composable
  override fun Render() {
    SolvatecTheme {
      // Padding comes before fillMaxSize, so the error content fills the area inside a 16 dp
      // margin.
      val modifier = Modifier.padding(16.dp).fillMaxSize()
      ErrorState(error, onUpdateState, modifier)
    }
  }
}
