/*
 * Filters an interaction stream down to focus changes. Only FocusInteraction values reach the
 * callback; presses, hovers and drags are ignored.
 */
package com.solvatec.feature.employees.transliteration.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

internal class NameFocusFlowCollector(
    private val onFocusChange: (Boolean) -> Unit,
) : FlowCollector<Interaction> {
    override suspend fun emit(value: Interaction) {
        if (value is FocusInteraction) {
            // A Focus interaction gives onFocusChange(true), and the Unfocus interaction gives
            // onFocusChange(false).
            onFocusChange(value is FocusInteraction.Focus)
        }
    }
}
