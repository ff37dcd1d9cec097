package com.solvatec.feature.debug_panel.environment.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.debug_panel.environment.store.EnvironmentViewState

// Preview content: the network card with an empty environment list and no-op callbacks.
private val DebugPanelEnvironmentUiLambda2: @Composable () -> Unit = {
    val state = EnvironmentViewState(
        environments = emptyList()
    )
    NetworkCard(
        state,
        {},
        {},
    )
}
