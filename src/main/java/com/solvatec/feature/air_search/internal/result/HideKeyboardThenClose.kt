package com.solvatec.feature.air_search.internal.result

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

// Hides the keyboard, waits briefly, then calls onClose.
internal suspend fun hideKeyboardThenClose(
    keyboardController: SoftwareKeyboardController?,
    onClose: () -> Unit
) {
    // A null controller skips hiding, yet the wait and onClose still run.
    keyboardController?.hide()
    delay(50)
    onClose()
}
