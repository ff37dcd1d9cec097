package com.solvatec.presentation.coordinators.debug

import androidx.compose.runtime.Composable

import com.arkivanov.decompose.Child

import stg.coordinator.UiComposeProvider
import stg.design.sw.theme.SolvatecTheme

/**
 * Отображает экран дочернего компонента [DebugPanelCoordinator] внутри темы Solvatec.
 */
internal val debugScreenContent:
    @Composable (Child.Created<DebugPanelCoordinator.Screen, UiComposeProvider>) -> Unit = { child ->
        SolvatecTheme(child.instance.value)
    }
