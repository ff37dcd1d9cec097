/*
 * Starts three coroutines in the given scope, one for each of the surname, name and patronymic
 * fields, and each collects its field's interaction flow to report focus gained or lost.
 */
package com.solvatec.feature.employees.details.ui

import androidx.compose.foundation.interaction.MutableInteractionSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// Forwards the focus changes of the surname, name and patronymic fields to their callbacks.
internal fun focusEffects(
    coroutineScope: CoroutineScope,
    surnameInteractionSource: MutableInteractionSource,
    onSurnameFocusChange: (Boolean) -> Unit,
    nameInteractionSource: MutableInteractionSource,
    onNameFocusChange: (Boolean) -> Unit,
    patronymicInteractionSource: MutableInteractionSource,
    onPatronymicFocusChange: (Boolean) -> Unit
) {
    // Each field gets its own launch because collecting an interaction flow suspends while the
    // flow stays open, so a second collect in the same coroutine would not start.
    coroutineScope.launch {
        surnameInteractionSource.interactions.collect(SurnameFocusCollector(onSurnameFocusChange))
    }
    coroutineScope.launch {
        nameInteractionSource.interactions.collect(NameFocusCollector(onNameFocusChange))
    }
    coroutineScope.launch {
        patronymicInteractionSource.interactions.collect(PatronymicFocusCollector(onPatronymicFocusChange))
    }
}
