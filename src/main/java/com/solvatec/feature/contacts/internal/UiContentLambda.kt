/*
 * Bundles the screen's callbacks with a shared dialog-visibility state into a callable object that
 * renders Content, choosing the chat action by demo mode and passing the other four callbacks
 * through.
 */
package com.solvatec.feature.contacts.internal

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// Содержимое экрана; в демо-режиме кнопка чата открывает диалог демо-режима.
internal class UiContentLambda(
    private val isDemoMode: Boolean,
    private val onChat: () -> Unit,
    private val onTelegram: () -> Unit,
    private val onVkontakte: () -> Unit,
    private val onMail: () -> Unit,
    private val onCall: () -> Unit,
    private val visibilityDemoModalDialog: MutableState<Boolean>
) {
    /**
     * The invoke operator lets an instance be called like a composable lambda that takes
     * PaddingValues.
     */
    @Composable
    operator fun invoke(padding: PaddingValues) {
        Content(
            onChat = {
                when (isDemoMode) {
                    // The flag is only set here and never cleared, so hiding the dialog depends on
                    // code that holds the same MutableState.
                    true -> visibilityDemoModalDialog.value = true
                    // Outside demo mode the caller's onChat runs directly, and the dialog state is
                    // left untouched.
                    false -> onChat()
                }
            },
            onTelegram = onTelegram,
            onVkontakte = onVkontakte,
            onMail = onMail,
            onCall = onCall
        )
    }
}
