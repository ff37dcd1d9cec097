/*
 * Dismisses a bottom sheet by passing its animate flag and dismiss callback to
 * startDismissWithExitAnimation.
 */
package com.solvatec.core.design_system.components

import androidx.compose.runtime.MutableState

suspend fun bottomSheetDialog2Dismiss(
    animateState: MutableState<Boolean>,
    onDismissRequest: () -> Unit
) {
    startDismissWithExitAnimation(animateState, onDismissRequest)
}
