/*
 * Holds two fixed composable lambdas: a loading overlay meant to run inside an AnimatedVisibility
 * scope, and a delete-employees dialog whose two callbacks do nothing.
 */
package com.solvatec.feature.booking.employees_list.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput

import stg.design.components.components.progresses.SolvatecLoaderes
import stg.design.theme.DesignSystemTheme

val `lambda-1`: @Composable() (AnimatedVisibilityScope.() -> Unit) = @Composable {
    // A 70% white fill lets the screen show through dimmed, and the empty pointerInput makes the
    // overlay a hit target, so taps don't reach content beneath while loading.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(DesignSystemTheme.colors.surface.white.copy(alpha = 0.7f))
            .pointerInput(Unit) {},
        contentAlignment = Alignment.Center,
    ) {
        SolvatecLoaderes.Circular()
    }
}

val `lambda-2`: @Composable() (() -> Unit) = @Composable {
    // Both actions are empty lambdas, so this dialog reacts to neither.
    DeleteEmployeesModalDialog({}, {})
}
