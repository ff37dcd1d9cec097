/*
 * Shows ErrorState for NetworkFailure.ERROR, passing an empty lambda as its callback.
 */
package com.solvatec.feature.booking.details.ui

import androidx.compose.runtime.Composable
import com.solvatec.core.presentation.NetworkFailure

@Composable
private fun ErrorStateAltContent() {
    ErrorState(NetworkFailure.ERROR) {}
}
