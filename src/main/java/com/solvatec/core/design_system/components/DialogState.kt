/*
 * Lets a dialog ask to be closed by emitting CloseDialog on a shared flow that its owner collects.
 */
package com.solvatec.core.design_system.components

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class DialogState constructor(
    private val coroutineScope: CoroutineScope,
    private val dismissSharedFlow: MutableSharedFlow<DialogEvent>
) {
    fun onDismiss() {
        // Launched because emit suspends, while onDismiss is a plain callback.
        coroutineScope.launch { dismissSharedFlow.emit(DialogEvent.CloseDialog) }
    }
}
