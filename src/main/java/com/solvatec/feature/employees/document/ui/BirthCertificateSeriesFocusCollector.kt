/*
 * Reports the series-and-number field's focus through a boolean callback, reacting only to
 * FocusInteraction events and ignoring presses, hovers and drags.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

internal class BirthCertificateSeriesFocusCollector(
    private val onSeriesAndNumberFocusChanged: (Boolean) -> Unit,
) : FlowCollector<Interaction> {

    override suspend fun emit(value: Interaction) {
        if (value is FocusInteraction) {
            // A Focus event passes true, and an Unfocus event passes false.
            onSeriesAndNumberFocusChanged(value is FocusInteraction.Focus)
        }
    }
}
