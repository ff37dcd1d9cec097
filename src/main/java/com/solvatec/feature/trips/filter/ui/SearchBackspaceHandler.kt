/*
 * On Backspace, asks to uncheck the last checked employee in the list; nothing happens when the
 * list is empty.
 */
package com.solvatec.feature.trips.filter.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import stg.presentation.business.DisplayElement

private class SearchBackspaceHandler(
    private val checkedEmployee: List<DisplayElement<String, TripEmployeeResponsePart>>,
    private val onUnchecked: (TripEmployeeResponsePart) -> Unit,
) : (KeyEvent) -> Boolean {

    override fun invoke(keyEvent: KeyEvent): Boolean {
        if (keyEvent.key == Key.Backspace) {
            checkedEmployee.lastOrNull()?.element?.run(onUnchecked)
        }
        // Never consumes the event, so the text field still processes the key.
        return false
    }
}
