/*
 * Feeds every interaction of the patronymic field's source into
 * BirthCertificatePatronymicFocusCollector, so the callback follows that field's focus.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.MutableInteractionSource

private class BirthCertificatePatronymicFocusEffect(
    private val patronymicInteractionSource: MutableInteractionSource,
    private val onPatronymicFocusChanged: (Boolean) -> Unit,
) {

    /**
     * Returns only when the flow completes or the caller's coroutine is cancelled.
     */
    suspend fun collect() {
        patronymicInteractionSource.interactions.collect(
            BirthCertificatePatronymicFocusCollector(
                onPatronymicFocusChanged = onPatronymicFocusChanged,
            ),
        )
    }
}
