package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child
import stg.coordinator.UiComposeProvider

/**
 * A single shared instance of the composable, held in an object rather than created anew on each
 * use.
 */
object ComposableSingletonsMainCoordinator {
    // Renders the content provided by the active child of the stack.
    internal val lambda1: @Composable (Child.Created<out MainCoordinator.Screen, UiComposeProvider>) -> Unit = {
        it.instance.value()
    }
}
