/*
 * Hides the soft keyboard, suspends 50 ms, then calls onClose.
 */
package com.solvatec.feature.air_search.internal.result

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

private suspend fun hideKeyboardThenCloseAgain(
    keyboardController: SoftwareKeyboardController?,
    onClose: () -> Unit
) {
    // A null controller skips hiding; onClose still runs.
    keyboardController?.hide()
    delay(50)
    onClose()
}
