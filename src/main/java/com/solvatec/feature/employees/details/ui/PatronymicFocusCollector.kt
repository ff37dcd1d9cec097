/*
 * Reports patronymic field focus to onPatronymicFocusChange, passing true when a Focus interaction
 * arrives and false for any other FocusInteraction, such as Unfocus.
 */
package com.solvatec.feature.employees.details.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

internal class PatronymicFocusCollector(
    private val onPatronymicFocusChange: (Boolean) -> Unit
) : FlowCollector<Interaction> {

    override suspend fun emit(interaction: Interaction) {
        // Every other kind of interaction, such as a press, is skipped.
        if (interaction is FocusInteraction) {
            onPatronymicFocusChange(interaction is FocusInteraction.Focus)
        }
    }
}
