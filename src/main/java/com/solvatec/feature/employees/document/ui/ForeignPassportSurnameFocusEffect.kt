/*
 * Routes the surname field's interaction source through ForeignPassportSurnameFocusCollector,
 * which keeps the callback in step with that field's focus.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.MutableInteractionSource

private class ForeignPassportSurnameFocusEffect(
    private val surnameInteractionSource: MutableInteractionSource,
    private val onSurnameFocusChanged: (Boolean) -> Unit,
) {

    /**
     * Returns only when the flow completes or its coroutine is cancelled.
     */
    suspend fun collect() {
        surnameInteractionSource.interactions.collect(
            ForeignPassportSurnameFocusCollector(
                onSurnameFocusChanged = onSurnameFocusChanged,
            ),
        )
    }
}
