package com.solvatec.presentation.coordinators.auth

import androidx.compose.runtime.Composable

import com.arkivanov.decompose.Child

import stg.coordinator.UiComposeProvider
import stg.design.sw.theme.SolvatecTheme

/**
 * Отображает экран дочернего компонента [AuthCoordinator] внутри темы Solvatec.
 */
internal val authScreenContent:
    @Composable (Child.Created<AuthCoordinator.Screen, UiComposeProvider>) -> Unit = { child ->
        SolvatecTheme {
            // The child screen is invoked inside SolvatecTheme so it renders within the theme's
            // composition scope.
            child.instance.value()
        }
        }
