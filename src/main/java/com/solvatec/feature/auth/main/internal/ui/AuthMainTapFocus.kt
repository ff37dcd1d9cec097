/*
 * Clears input focus whenever a tap reaches this pointer input region.
 */
package com.solvatec.feature.auth.main.internal.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Clears focus when user taps outside input controls.
 */
internal suspend fun PointerInputScope.clearFocusOnTap(focusManager: FocusManager) {
    // Suspends until pointer input is cancelled, handling each tap in turn.
    detectTapGestures(
        onTap = {
            focusManager.clearFocus()
        }
    )
}
