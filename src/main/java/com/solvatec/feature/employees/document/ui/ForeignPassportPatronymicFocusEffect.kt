/*
 * Wires the patronymic field's interaction source to ForeignPassportPatronymicFocusCollector, so
 * the callback follows the field's focus state.
 */
package com.solvatec.feature.employees.document.ui

import androidx.compose.foundation.interaction.MutableInteractionSource

private class ForeignPassportPatronymicFocusEffect(
    private val patronymicInteractionSource: MutableInteractionSource,
    private val onPatronymicFocusChanged: (Boolean) -> Unit,
) {

    /**
     * Each call starts a new collection with a new collector and returns only when the flow
     * completes or the coroutine is cancelled.
     */
    suspend fun collect() {
        patronymicInteractionSource.interactions.collect(
            ForeignPassportPatronymicFocusCollector(
                onPatronymicFocusChanged = onPatronymicFocusChanged,
            ),
        )
    }
}
