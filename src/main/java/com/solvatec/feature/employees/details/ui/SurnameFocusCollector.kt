/*
 * Converts focus interactions of the surname field into a Boolean for onSurnameFocusChange: true
 * on Focus, false on any other FocusInteraction, such as Unfocus.
 */
package com.solvatec.feature.employees.details.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

internal class SurnameFocusCollector(
    private val onSurnameFocusChange: (Boolean) -> Unit
) : FlowCollector<Interaction> {

    override suspend fun emit(interaction: Interaction) {
        // Interactions outside FocusInteraction, such as presses, are ignored.
        if (interaction is FocusInteraction) {
            onSurnameFocusChange(interaction is FocusInteraction.Focus)
        }
    }
}
