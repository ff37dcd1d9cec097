/*
 * Mirrors one shared system UI state in two places: a suspending loop writes it to the activity
 * window, and a composable reads it to decide on system bar padding. Both react to every new value
 * of the same flow.
 */
package com.solvatec.presentation.screens.root

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import com.solvatec.presentation.coordinators.root.RootCoordinator
import stg.design.components.wrappers.SystemUiElements

/**
 * Applies the shared system UI state to the activity window: bar colours, dark or light bar icons
 * and whether the status bar is shown. It never returns while the state is collected, so it is
 * cancelled with the lifecycle that runs it.
 */
internal suspend fun rootStateBlock(activity: RootActivity) {
    // Every emission reapplies all window settings, so the window always matches the latest value
    // rather than a diff.
    SystemUiElements.stateFlow.collect { value ->
        val window = activity.window
        window.statusBarColor = value.systemStatusBarColor.toArgb()
        window.navigationBarColor = value.systemNavigationBarColor.toArgb()
        WindowCompat.getInsetsController(window, window.decorView).apply {
            // A light appearance means dark icons, so darkSystemStatusBar true asks for dark
            // status bar icons.
            isAppearanceLightStatusBars = value.darkSystemStatusBar
            isAppearanceLightNavigationBars = value.darkSystemNavigationBar
            // Only the status bar is shown or hidden here; navigation bars are left as they are.
            if (value.topNavigationBarVisible) {
                show(WindowInsetsCompat.Type.statusBars())
            } else {
                hide(WindowInsetsCompat.Type.statusBars())
            }
        }
    }
}

/**
 * The activity's whole content: the root coordinator, padded by the system bars only when the
 * shared system UI state asks for it (otherwise it is drawn edge to edge).
 */
@Composable
internal fun RootContent(rootCoordinator: RootCoordinator) {
    // collectAsState recomposes the box when the padding flag changes.
    val systemUiElements by SystemUiElements.stateFlow.collectAsState()
    Box(
        modifier = Modifier
            .fillMaxSize()
            .then(if (systemUiElements.systemBarsPaddingEnabled) Modifier.systemBarsPadding() else Modifier),
    ) {
        rootCoordinator.Render()
    }
}
