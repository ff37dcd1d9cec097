/*
 * Tap detection for pointer input that clears focus and then runs the sum validation callback on
 * every tap.
 */
package com.solvatec.feature.taxi_search.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectTapsClearingFocus(
    focusManager: FocusManager,
    onValidateSum: () -> Unit,
) {
    detectTapGestures(
        onTap = {
            focusManager.clearFocus()
            onValidateSum()
        }
    )
}
