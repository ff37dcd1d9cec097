/*
 * Hides the soft keyboard when a controller is present, suspends briefly, then invokes the close
 * callback.
 */
package com.solvatec.feature.train_search.internal

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal suspend fun CoroutineScope.hideKeyboardAndClose(
    keyboardController: SoftwareKeyboardController?,
    onClose: () -> Unit
) {
    keyboardController?.hide()
    // Suspends the caller for 50 ms, so onClose runs only after this pause.
    delay(50L)
    onClose()
}
