/*
 * Clears focus from whatever currently holds it each time this pointer input area is tapped.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.clearFocusOnTap(
    focusManager: FocusManager
) {
    // Suspends until the pointer input coroutine is cancelled.
    detectTapGestures(
        onTap = {
            focusManager.clearFocus()
        }
    )
}
