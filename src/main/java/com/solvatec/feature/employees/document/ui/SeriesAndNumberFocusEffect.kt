/*
 * Collects the series-and-number field's interactions and turns each focus event into true or
 * false for the callback.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.MutableInteractionSource

private suspend fun SeriesAndNumberFocusEffect(
    seriesAndNumberInteractionSource: MutableInteractionSource,
    onSeriesAndNumberFocusChanged: (Boolean) -> Unit
) {
    seriesAndNumberInteractionSource.interactions.collect { interaction ->
        if (interaction is FocusInteraction) {
            // Unfocus reports false, so the caller also learns when focus is lost.
            onSeriesAndNumberFocusChanged(interaction is FocusInteraction.Focus)
        }
    }
}
