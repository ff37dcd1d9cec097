/*
 * Composes the shared LoadingState with no arguments and adds nothing of its own.
 */
package com.solvatec.feature.booking.details.ui

import androidx.compose.runtime.Composable

@Composable
private fun LoadingStateContent() {
    LoadingState()
}
