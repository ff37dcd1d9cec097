/*
 * Dismisses in a fixed order: run the before-dismiss callback, hide the keyboard if a controller
 * is given, then dismiss.
 */
package com.solvatec.core.design_system.components

import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.delay

suspend fun animatedDialogDismissFirst(
    onBeforeDismissRequest: () -> Unit,
    keyboardController: SoftwareKeyboardController?,
    onDismissRequest: () -> Unit,
) {
    onBeforeDismissRequest()
    keyboardController?.hide()
    // The dismiss callback runs 50 ms after the hide request rather than right after it.
    delay(50)
    onDismissRequest()
}
