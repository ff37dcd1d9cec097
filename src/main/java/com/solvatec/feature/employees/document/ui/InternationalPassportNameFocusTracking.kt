/*
 * Turns the focus events of an interaction source into a boolean callback, called once per focus
 * gain or loss.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

private suspend fun internationalPassportNameFocusTracking(
    interactionSource: MutableInteractionSource,
    onNameFocusChanged: (Boolean) -> Unit
) {
    // Runs until its coroutine is cancelled, because the interactions flow does not complete.
    interactionSource.interactions.collect { interaction ->
        if (interaction is FocusInteraction) {
            onNameFocusChanged(interaction is FocusInteraction.Focus)
        }
    }
}
