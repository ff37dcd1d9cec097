/*
 * Watches an interaction source and tells a callback whether its component is focused each time
 * focus is gained or lost.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

private suspend fun internationalPassportSeriesAndNumberFocusTracking(
    interactionSource: MutableInteractionSource,
    onSeriesAndNumberFocusChanged: (Boolean) -> Unit
) {
    interactionSource.interactions.collect { interaction ->
        if (interaction is FocusInteraction) {
            // Two Focus events with no Unfocus between them call the callback with true twice,
            // because repeats are not filtered.
            onSeriesAndNumberFocusChanged(interaction is FocusInteraction.Focus)
        }
    }
}
