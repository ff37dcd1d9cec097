/*
 * Collects every interaction from one source into a PatronymicFocusFlowCollector, suspending the
 * calling coroutine until the flow ends or the coroutine is cancelled.
 */
package com.solvatec.feature.employees.transliteration.ui

import androidx.compose.foundation.interaction.MutableInteractionSource

internal class PatronymicFocusCollector(
    private val interactionSource: MutableInteractionSource,
    private val onFocusChange: (Boolean) -> Unit,
) {
    suspend fun collect() {
        val collector = PatronymicFocusFlowCollector(onFocusChange = onFocusChange)
        interactionSource.interactions.collect(collector)
    }
}
