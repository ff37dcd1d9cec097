/*
 * Shows the sheet, then runs an exit-animated dismiss for every event sent on the dismiss flow.
 */
package com.solvatec.core.design_system.components

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.collectLatest

suspend fun bottomSheetDialogCollector(
    animateState: MutableState<Boolean>,
    dismissSharedFlow: MutableSharedFlow<DialogEvent>,
    onDismissRequest: () -> Unit
) {
    animateState.value = true
    // A shared flow never completes, so this suspends until cancelled, and a newer event cancels
    // any unfinished dismiss.
    dismissSharedFlow.asSharedFlow().collectLatest {
        startDismissWithExitAnimation(animateState, onDismissRequest)
    }
}
