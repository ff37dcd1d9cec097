/*
 * Shows the splash screen as a coordinator node and turns its animation flag on a moment after it
 * is first composed.
 */
package com.solvatec.presentation.coordinators.root

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.arkivanov.decompose.ComponentContext
import com.solvatec.presentation.ui.SplashScreen
import kotlinx.coroutines.delay
import stg.coordinator.NavigationCoordinatable
import stg.design.sw.theme.SolvatecTheme
import kotlin.time.Duration.Companion.milliseconds

internal class SplashScreenUi(
    componentContext: ComponentContext
) : NavigationCoordinatable by NavigationCoordinatable(componentContext) {

    @Composable
    override fun Render() {
        // Held with remember only, so the flag survives recomposition but starts false again
        // whenever this composable re-enters composition.
        var isRunningAnimation by remember { mutableStateOf(false) }

        // Start the splash animation shortly after the first composition
        LaunchedEffect(Unit) {
            // The Unit key runs this once per entry into composition, so SplashScreen first
            // composes with false and then sees true after 48 ms.
            delay(48.milliseconds)
            isRunningAnimation = true
        }

        SolvatecTheme {
            SplashScreen(isRunningAnimation)
        }
    }
}
