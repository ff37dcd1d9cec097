/*
 * Wraps the given coroutine scope and dismiss flow in one DialogState and passes it to the dialog
 * content lambda.
 */
package com.solvatec.core.design_system.components

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow

@Composable
fun AnimatedVisibilityScope.AnimatedDialogContent(
    content: @Composable (DialogState) -> Unit,
    coroutineScope: CoroutineScope,
    dismissSharedFlow: MutableSharedFlow<DialogEvent>
) {
    // A new DialogState is built each time this function recomposes, because nothing here
    // remembers it.
    content.invoke(
        DialogState(
            coroutineScope,
            dismissSharedFlow
        )
    )
}
