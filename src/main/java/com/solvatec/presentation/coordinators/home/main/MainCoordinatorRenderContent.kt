/*
 * Sets system bar colors from the onboarding flag: the status bar is black while onboarding shows
 * and transparent otherwise, and the navigation bar is surfaceWhite. When the flag changes or the
 * composable leaves, the previous effect's cleanup first restores the light surface status color.
 */
package com.solvatec.presentation.coordinators.home.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.Color
import stg.design.components.wrappers.SystemUiElements
import stg.design.theme.DesignSystemTheme

@Composable
internal fun MainCoordinatorRenderContent(
    black: Color,
    surfaceWhite: Color,
    onboardingShown: MutableState<Boolean>
) {
    // Read during composition and captured, so onDispose, which runs outside composition, can
    // still restore this color.
    val startupLightStatus = DesignSystemTheme.colors.surface.light

    // Keyed on the flag's value, so every true/false change disposes the old effect and then
    // reapplies the colors.
    DisposableEffect(onboardingShown.value) {
        SystemUiElements.update {
            copy(
                systemStatusBarColor = if (onboardingShown.value) {
                    black
                } else {
                    Color.Transparent
                },
                systemNavigationBarColor = surfaceWhite
            )
        }

        onDispose {
            SystemUiElements.update {
                copy(
                    systemStatusBarColor = startupLightStatus,
                    systemNavigationBarColor = surfaceWhite
                )
            }
        }
    }
}
