/*
 * Holds one composable lambda, created together with the object, that draws the contacts Ui
 * outside demo mode with every callback doing nothing.
 */
package com.solvatec.feature.contacts.internal

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    // Экран контактов вне демо-режима с пустыми обработчиками.
    val lambda1: @Composable () -> Unit = {
        Ui(
            isDemo = false,
            onChat = {},
            onTelegram = {},
            onVkontakte = {},
            onClose = {},
            onOpened = {},
            onMail = {},
            onCall = {}
        )
    }
}
