/*
 * Maps focus interactions from an interaction source to a true or false callback for as long as
 * the caller's coroutine stays active.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

private suspend fun internationalPassportSurnameFocusTracking(
    interactionSource: MutableInteractionSource,
    onSurnameFocusChanged: (Boolean) -> Unit
) {
    // No initial value is sent, so the callback first fires after the first focus change.
    interactionSource.interactions.collect { interaction ->
        if (interaction is FocusInteraction) {
            onSurnameFocusChanged(interaction is FocusInteraction.Focus)
        }
    }
}
