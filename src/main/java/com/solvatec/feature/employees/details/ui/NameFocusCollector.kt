/*
 * Maps each focus interaction of the name field to a Boolean for onNameFocusChange: true for
 * Focus, false for any other FocusInteraction, such as Unfocus.
 */
package com.solvatec.feature.employees.details.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

internal class NameFocusCollector(
    private val onNameFocusChange: (Boolean) -> Unit
) : FlowCollector<Interaction> {

    override suspend fun emit(interaction: Interaction) {
        // Interactions that are not focus events, such as presses, are ignored.
        if (interaction is FocusInteraction) {
            onNameFocusChange(interaction is FocusInteraction.Focus)
        }
    }
}
