/*
 * Derives the screen's view state from the trip rename store state.
 */
package com.solvatec.feature.trips.trip_rename.store

import com.solvatec.core.presentation.isPreparing
import io.github.quarito.keemun.core.StateTransform

data class TripRenameViewState(
    val isLoading: Boolean,
    val name: String,
    val isSaveAvailable: Boolean,
)

/**
 * isLoading is false before any edit starts and otherwise follows isPreparing. Save availability
 * mirrors the validation flag.
 */
fun tripRenameStateTransform(): StateTransform<TripRenameState, TripRenameViewState> = StateTransform { state ->
    TripRenameViewState(
        isLoading = state.editOperation?.isPreparing ?: false,
        name = state.name,
        isSaveAvailable = state.isNameValid,
    )
}
