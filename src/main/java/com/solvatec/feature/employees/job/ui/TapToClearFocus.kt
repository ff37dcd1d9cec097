/*
 * Suspends while detecting taps in this pointer input scope, clearing the focus manager's focus on
 * every tap.
 */
package com.solvatec.feature.employees.job.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectTapToClearFocus(
    focusManager: FocusManager
) = detectTapGestures(onTap = { focusManager.clearFocus() })
