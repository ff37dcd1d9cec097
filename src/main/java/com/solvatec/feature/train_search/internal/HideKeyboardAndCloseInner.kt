/*
 * Hides the keyboard if a controller exists, waits 50 ms in the calling coroutine, then calls
 * onClose.
 */
package com.solvatec.feature.train_search.internal

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.hideKeyboardAndCloseInner(
    keyboardController: SoftwareKeyboardController?,
    onClose: () -> Unit
) {
    // A null controller skips hiding, but the delay and onClose still run.
    keyboardController?.hide()
    delay(50L)
    onClose()
}
