/*
 * Wires an interaction source to a BirthCertificateSurnameFocusCollector, so that focus events
 * from that source reach the given callback.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.MutableInteractionSource

internal class BirthCertificateSurnameFocusEffect(
	private val surnameInteractionSource: MutableInteractionSource,
	private val onSurnameFocusChanged: (Boolean) -> Unit,
) {
	suspend fun collectFocus() {
		// The flow behind a MutableInteractionSource never completes, so collectFocus stays
		// suspended until its coroutine is cancelled.
		surnameInteractionSource.interactions.collect(
			BirthCertificateSurnameFocusCollector(onSurnameFocusChanged),
		)
	}
}
