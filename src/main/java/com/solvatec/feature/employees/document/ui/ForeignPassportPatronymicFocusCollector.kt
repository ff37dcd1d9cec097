/*
 * Maps the patronymic field's focus interactions to a boolean callback, ignoring every interaction
 * type other than FocusInteraction.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

internal class ForeignPassportPatronymicFocusCollector(
    private val onPatronymicFocusChanged: (Boolean) -> Unit,
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        if (value is FocusInteraction) {
            // For example, a Focus event calls back with true, and a later Unfocus event calls
            // back with false.
            onPatronymicFocusChanged(value is FocusInteraction.Focus)
        }
    }
}
