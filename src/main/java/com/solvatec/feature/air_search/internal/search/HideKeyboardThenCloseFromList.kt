/*
 * Hides the keyboard if a controller is given, suspends 50 ms, then calls onClose, as
 * hideKeyboardThenClose does.
 */
package com.solvatec.feature.air_search.internal.search

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

internal suspend fun hideKeyboardThenCloseFromList(
    keyboardController: SoftwareKeyboardController?,
    onClose: () -> Unit,
) {
    keyboardController?.hide()
    delay(50)
    onClose()
}
