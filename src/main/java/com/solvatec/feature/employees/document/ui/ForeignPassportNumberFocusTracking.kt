/*
 * Passes focus gains and losses from an interaction source to a callback as true or false.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

private suspend fun foreignPassportNumberFocusTracking(
    interactionSource: MutableInteractionSource,
    onNumberFocusChanged: (Boolean) -> Unit
) {
    interactionSource.interactions.collect { interaction ->
        if (interaction is FocusInteraction) {
            // Focus maps to true and Unfocus to false; all other interactions are skipped.
            onNumberFocusChanged(interaction is FocusInteraction.Focus)
        }
    }
}
