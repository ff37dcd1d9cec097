/*
 * Clears focus from whichever element holds it on every tap inside the pointer-input area, and
 * detect suspends while taps are being watched.
 */
package com.solvatec.feature.employees.transliteration.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

internal class TapClearFocus(private val focusManager: FocusManager) {
    suspend fun PointerInputScope.detect() {
        detectTapGestures(onTap = { focusManager.clearFocus() })
    }
}
