/*
 * Forwards focus changes from an interaction flow to a boolean callback, and passes over every
 * interaction that is not focus-related.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

internal class BirthCertificatePatronymicFocusCollector(
    private val onPatronymicFocusChanged: (Boolean) -> Unit,
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        if (value is FocusInteraction) {
            // A Focus event passes true, and a FocusInteraction.Unfocus event passes false.
            onPatronymicFocusChanged(value is FocusInteraction.Focus)
        }
    }
}
