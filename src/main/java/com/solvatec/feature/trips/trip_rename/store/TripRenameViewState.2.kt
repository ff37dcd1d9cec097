package com.solvatec.feature.trips.trip_rename.store

import com.solvatec.core.presentation.isPreparing
import io.github.quarito.keemun.core.StateTransform

/**
 * A missing edit operation counts as not loading; only a preparing operation sets isLoading.
 */
fun tripRenameStateTransform(): StateTransform<TripRenameState, TripRenameViewState> = StateTransform { state ->
    TripRenameViewState(
        isLoading = state.editOperation?.isPreparing() ?: false,
        name = state.name,
        isNameValid = state.isNameValid,
    )
}
