/*
 * Exposes the contacts screen as one composable that takes a demo flag and one callback per
 * action, so the caller decides what each action does.
 */
package com.solvatec.feature.contacts

import androidx.compose.runtime.Composable

/**
 * Public API of the contacts feature: draws the contacts screen and reports each action through
 * its callback.
 */
interface ContactsFeatureApi {

    @Composable
    fun Render(
        isDemoMode: Boolean,
        onChat: () -> Unit,
        onTelegram: () -> Unit,
        onVkontakte: () -> Unit,
        onClose: () -> Unit,
        onOpened: () -> Unit,
        onMail: () -> Unit,
        onCall: () -> Unit,
    )
}
