/*
 * Collects the name field's interaction source through ForeignPassportNameFocusCollector, so each
 * focus gain or loss reaches the callback.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.MutableInteractionSource

private class ForeignPassportNameFocusEffect(
    private val nameInteractionSource: MutableInteractionSource,
    private val onNameFocusChanged: (Boolean) -> Unit,
) {

    /**
     * Stays suspended until the flow ends or its coroutine is cancelled.
     */
    suspend fun collect() {
        nameInteractionSource.interactions.collect(
            ForeignPassportNameFocusCollector(
                onNameFocusChanged = onNameFocusChanged,
            ),
        )
    }
}
