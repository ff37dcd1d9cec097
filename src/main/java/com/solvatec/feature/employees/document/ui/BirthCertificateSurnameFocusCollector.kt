/*
 * Reduces a stream of Compose interactions to focus changes and reports each one to the
 * constructor's callback as true for Focus, or false for Unfocus or any other focus interaction
 * type.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.FocusInteraction
import androidx.compose.foundation.interaction.Interaction
import kotlinx.coroutines.flow.FlowCollector

internal class BirthCertificateSurnameFocusCollector(
	private val onSurnameFocusChanged: (Boolean) -> Unit,
) : FlowCollector<Interaction> {
	override suspend fun emit(interaction: Interaction) {
		// Presses and other non-focus interactions return here, so the callback fires only for
		// focus events.
		val focusInteraction = interaction as? FocusInteraction ?: return
		val focused = when (focusInteraction) {
			is FocusInteraction.Focus -> true
			is FocusInteraction.Unfocus -> false
			else -> false
		}
		onSurnameFocusChanged(focused)
	}
}
