package com.solvatec.feature.booking.employee_search.ui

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

// Анимированный оверлей загрузки.
internal val lambda1: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(
                DesignSystemTheme.colors.surface.white.copy(alpha = 0.7f),
            )
            .pointerInput(Unit) {
                // Перехватываем касания, чтобы они не доходили
                // до содержимого под оверлеем.
            },
        contentAlignment = Alignment.Center,
    ) {
        // The full-size Box's centre alignment keeps this loader in the middle of the screen,
        // above a white layer at 0.7 alpha that leaves the content beneath faintly visible.
        SolvatecLoaderes.Circular()
    }
}
