/*
 * Passes each focus gain or loss of the patronymic field to the callback as a Boolean.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

private suspend fun PatronymicFocusEffect(
    patronymicInteractionSource: MutableInteractionSource,
    onPatronymicFocusChanged: (Boolean) -> Unit
) {
    // The interactions flow never completes, so this call suspends until its coroutine is
    // cancelled.
    patronymicInteractionSource.interactions.collect { interaction ->
        if (interaction is FocusInteraction) {
            onPatronymicFocusChanged(interaction is FocusInteraction.Focus)
        }
    }
}
