/*
 * Passes the surname field's focus gains and losses to a boolean callback, dropping any
 * interaction that is not a FocusInteraction.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

internal class ForeignPassportSurnameFocusCollector(
    private val onSurnameFocusChanged: (Boolean) -> Unit,
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        if (value is FocusInteraction) {
            // Only Focus passes true, so Unfocus passes false.
            onSurnameFocusChanged(value is FocusInteraction.Focus)
        }
    }
}
