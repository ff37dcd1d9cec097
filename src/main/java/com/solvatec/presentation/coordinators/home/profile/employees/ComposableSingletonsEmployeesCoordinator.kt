package com.solvatec.presentation.coordinators.home.profile.employees

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.Child
import stg.coordinator.UiComposeProvider

/**
 * Renders the content provided by the active child of the employees stack.
 */
internal val lambda1: @Composable (child: Child.Created<out EmployeesCoordinator.Screen, UiComposeProvider>) -> Unit =
    { child ->
        child.instance.value()
    }
