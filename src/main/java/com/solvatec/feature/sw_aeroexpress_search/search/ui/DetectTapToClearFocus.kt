/*
 * Suspends in a pointer-input block, clearing the focus manager's focus on every detected tap.
 */
package com.solvatec.feature.sw_aeroexpress_search.search.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

private suspend fun PointerInputScope.detectTapToClearFocus(
    focusManager: FocusManager,
) = detectTapGestures { focusManager.clearFocus() }
