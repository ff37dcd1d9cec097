package com.solvatec.feature.booking.cancellation_info

import androidx.compose.runtime.Composable

import com.solvatec.core.presentation.NetworkFailure

// ComposableSingletons
internal val `lambda-1`: @Composable () -> Unit = {
    ErrorState(
        NetworkFailure.NO_DATA,
        "lalala",
        {},
    )
}
