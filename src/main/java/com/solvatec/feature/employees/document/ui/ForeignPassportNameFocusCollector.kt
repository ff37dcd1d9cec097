/*
 * Converts focus interactions from the name field into a boolean callback, and interactions other
 * than FocusInteraction never reach the callback.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

internal class ForeignPassportNameFocusCollector(
    private val onNameFocusChanged: (Boolean) -> Unit,
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        if (value is FocusInteraction) {
            // True means focus was gained, and false means it was lost.
            onNameFocusChanged(value is FocusInteraction.Focus)
        }
    }
}
