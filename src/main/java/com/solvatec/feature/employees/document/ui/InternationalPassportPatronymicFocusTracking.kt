/*
 * Forwards focus changes from an interaction source to a callback: true on focus, false on losing
 * it.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

private suspend fun internationalPassportPatronymicFocusTracking(
    interactionSource: MutableInteractionSource,
    onPatronymicFocusChanged: (Boolean) -> Unit
) {
    interactionSource.interactions.collect { interaction ->
        if (interaction is FocusInteraction) {
            // Only FocusInteraction values reach this line, so any value that is not a Focus is an
            // Unfocus.
            onPatronymicFocusChanged(interaction is FocusInteraction.Focus)
        }
    }
}
