/*
 * Hides the soft keyboard when a controller is given, waits 50 ms, then calls onClose.
 */
package com.solvatec.feature.train_list.internal

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

private suspend fun hideKeyboardThenClose(
    keyboardController: SoftwareKeyboardController?,
    onClose: () -> Unit,
) {
    // A null controller skips hiding, but onClose still runs.
    keyboardController?.hide()

    delay(50)

    onClose()
}
