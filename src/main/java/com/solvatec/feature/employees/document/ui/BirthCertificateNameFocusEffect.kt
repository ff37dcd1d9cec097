/*
 * Connects an interaction source to a BirthCertificateNameFocusCollector, so that the source's
 * focus events reach the callback given here.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.MutableInteractionSource

internal class BirthCertificateNameFocusEffect(
	private val nameInteractionSource: MutableInteractionSource,
	private val onNameFocusChanged: (Boolean) -> Unit,
) {
	suspend fun collectFocus() {
		// The interactions flow of a MutableInteractionSource does not complete, so this call
		// suspends until the calling coroutine is cancelled.
		nameInteractionSource.interactions.collect(
			BirthCertificateNameFocusCollector(onNameFocusChanged),
		)
	}
}
