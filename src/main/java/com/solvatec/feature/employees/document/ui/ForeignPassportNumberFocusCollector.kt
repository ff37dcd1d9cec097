/*
 * Relays the number field's focus changes to a boolean callback and discards other interactions,
 * such as presses or hovers.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

internal class ForeignPassportNumberFocusCollector(
    private val onNumberFocusChanged: (Boolean) -> Unit,
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        if (value is FocusInteraction) {
            // Because only Focus passes true, an Unfocus event passes false.
            onNumberFocusChanged(value is FocusInteraction.Focus)
        }
    }
}
