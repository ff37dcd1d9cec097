/*
 * Hides the keyboard when a controller is present, suspends 50 ms, then passes id to
 * onSelectAirport before calling onClose.
 */
package com.solvatec.feature.air_search.internal.search

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

internal suspend fun hideKeyboardThenSelectAirport(
    keyboardController: SoftwareKeyboardController?,
    onSelectAirport: (id: Int) -> Unit,
    id: Int,
    onClose: () -> Unit,
) {
    keyboardController?.hide()
    delay(50)
    onSelectAirport(id)
    onClose()
}
