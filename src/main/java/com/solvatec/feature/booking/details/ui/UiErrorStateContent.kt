/*
 * Composes ErrorState with NetworkFailure.ERROR; the trailing lambda is empty, so invoking it does
 * nothing.
 */
package com.solvatec.feature.booking.details.ui

import androidx.compose.runtime.Composable
import com.solvatec.core.presentation.NetworkFailure

@Composable
private fun ErrorStateContent() {
    ErrorState(NetworkFailure.ERROR) {}
}
