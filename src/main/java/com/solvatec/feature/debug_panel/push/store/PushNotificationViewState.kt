/*
 * Holds the ready-to-display push status label and Firebase token strings.
 */
package com.solvatec.feature.debug_panel.push.store

data class PushNotificationViewState(
    val pushNotificationDisplayed: String,
    val firebase: Firebase,
) {
    data class Firebase(
        val token: String,
    )
}
