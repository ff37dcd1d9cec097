package com.solvatec.feature.auth.main.internal.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

/**
 * Скрывает клавиатуру и очищает фокус перед запуском пользовательского auth action.
 */
internal suspend fun hideKeyboardThenAuthAlt(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    onAuthClick: () -> Unit
) {
    // With a null keyboardController, only the delay, focus clearing and auth call run.
    keyboardController?.hide()
    delay(250)
    focusManager.clearFocus()
    onAuthClick()
}
