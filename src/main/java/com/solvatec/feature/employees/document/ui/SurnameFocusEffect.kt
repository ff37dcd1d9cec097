/*
 * Forwards the surname field's focus state to the callback each time focus is gained or lost,
 * until cancellation.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

private suspend fun SurnameFocusEffect(
    surnameInteractionSource: MutableInteractionSource,
    onSurnameFocusChanged: (Boolean) -> Unit
) {
    // Runs for as long as the collecting coroutine is active.
    surnameInteractionSource.interactions.collect { interaction ->
        if (interaction is FocusInteraction) {
            onSurnameFocusChanged(interaction is FocusInteraction.Focus)
        }
    }
}
