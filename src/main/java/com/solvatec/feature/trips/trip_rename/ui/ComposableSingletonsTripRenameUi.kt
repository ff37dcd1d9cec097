/*
 * Holds a ready-made composable lambda that draws Main with fixed sample state.
 */
package com.solvatec.feature.trips.trip_rename.ui

import androidx.compose.runtime.Composable
import com.solvatec.feature.trips.trip_rename.store.TripRenameViewState

internal object ComposableSingletonsTripRenameUi {
    /**
     * Passes a non-loading state named Test with saving enabled, and no-op close, save and
     * validation callbacks.
     */
    val `lambda-1`: @Composable () -> Unit = {
        Main(
            state = TripRenameViewState(
                isLoading = false,
                name = "Test",
                isSaveAvailable = true
            ),
            onClose = {},
            onSave = {},
            onValidation = {},
        )
    }
}
