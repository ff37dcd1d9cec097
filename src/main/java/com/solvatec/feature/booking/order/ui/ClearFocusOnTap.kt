/*
 * Clears keyboard focus on any tap within the pointer-input region.
 */
package com.solvatec.feature.booking.order.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.clearFocusOnTap(focusManager: FocusManager) {
    // Suspends while the pointer input scope is active, so nothing after it runs.
    detectTapGestures(
        onTap = { focusManager.clearFocus() }
    )
}
