/*
 * Forwards focus gains and losses from three interaction sources (surname, name and patronymic) to
 * a separate callback for each. collectFocus is an extension on a caller-supplied CoroutineScope.
 * It launches one child coroutine per field, and each coroutine builds that field's collector and
 * suspends in its collect call. The three fields are therefore watched side by side, and all three
 * stop together when the scope is cancelled.
 */
package com.solvatec.feature.employees.transliteration.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class FocusChangeCollector(
    private val surnameInteractionSource: MutableInteractionSource,
    private val onSurnameFocusChange: (Boolean) -> Unit,
    private val nameInteractionSource: MutableInteractionSource,
    private val onNameFocusChange: (Boolean) -> Unit,
    private val patronymicInteractionSource: MutableInteractionSource,
    private val onPatronymicFocusChange: (Boolean) -> Unit,
) {
    fun CoroutineScope.collectFocus() {
        // Each collect call suspends while its flow is collected, so a separate launch per field
        // is needed; running them one after another in a single coroutine would stall on the first
        // flow.
        launch {
            val collector = SurnameFocusCollector(
                interactionSource = surnameInteractionSource,
                onFocusChange = onSurnameFocusChange,
            )
            collector.collect()
        }

        launch {
            val collector = NameFocusCollector(
                interactionSource = nameInteractionSource,
                onFocusChange = onNameFocusChange,
            )
            collector.collect()
        }

        launch {
            val collector = PatronymicFocusCollector(
                interactionSource = patronymicInteractionSource,
                onFocusChange = onPatronymicFocusChange,
            )
            collector.collect()
        }
    }
}
