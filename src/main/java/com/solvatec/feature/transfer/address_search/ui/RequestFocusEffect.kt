/*
 * Builds a suspend block that requests focus; nothing happens until a caller runs it inside a
 * coroutine scope.
 */
package com.solvatec.feature.transfer.address_search.ui

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope

internal fun requestFocusEffect(focusRequester: FocusRequester): suspend CoroutineScope.() -> Unit = {
    focusRequester.requestFocus()
}
