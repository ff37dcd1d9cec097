/*
 * Reports focus changes of the name field by collecting its interaction flow until the calling
 * coroutine is cancelled.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

private suspend fun NameFocusEffect(
    nameInteractionSource: MutableInteractionSource,
    onNameFocusChanged: (Boolean) -> Unit
) {
    nameInteractionSource.interactions.collect { interaction ->
        if (interaction is FocusInteraction) {
            // Focus gives true and Unfocus gives false; press and drag interactions are skipped.
            onNameFocusChanged(interaction is FocusInteraction.Focus)
        }
    }
}
