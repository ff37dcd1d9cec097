/*
 * Builds the feature's public entry point as an anonymous ContactsFeatureApi whose Render hands
 * every flag and callback straight to the internal Ui composable.
 */
package com.solvatec.feature.contacts

import androidx.compose.runtime.Composable
import com.solvatec.feature.contacts.internal.Ui

/**
 * Создаёт реализацию публичного API фичи контактов.
 */
fun createContactsFeatureApi(): ContactsFeatureApi {
    // A new anonymous object is created on each call and holds no state of its own.
    return object : ContactsFeatureApi {
        @Composable
        override fun Render(
            isDemoMode: Boolean,
            onChat: () -> Unit,
            onTelegram: () -> Unit,
            onVkontakte: () -> Unit,
            onClose: () -> Unit,
            onOpened: () -> Unit,
            onMail: () -> Unit,
            onCall: () -> Unit
        ) {
            // isDemoMode is passed on as isDemo, while the seven callbacks keep their names.
            Ui(
                isDemo = isDemoMode,
                onChat = onChat,
                onTelegram = onTelegram,
                onVkontakte = onVkontakte,
                onClose = onClose,
                onOpened = onOpened,
                onMail = onMail,
                onCall = onCall
            )
        }
    }
}
