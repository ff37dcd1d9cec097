/*
 * Runs a fixed sequence before authorization: hide the keyboard, pause, clear focus, then invoke
 * the auth callback.
 */
package com.solvatec.feature.auth.main.internal.ui

import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

/**
 * Скрывает клавиатуру, очищает фокус и запускает операцию авторизации.
 */
internal suspend fun hideKeyboardThenAuth(
    keyboardController: SoftwareKeyboardController?,
    focusManager: FocusManager,
    onAuthClick: () -> Unit
) {
    keyboardController?.hide()
    // Suspends the coroutine 250 ms; cancellation here skips the remaining steps.
    delay(250)
    focusManager.clearFocus()
    onAuthClick()
}
