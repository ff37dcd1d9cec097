package com.solvatec.feature.trips.trip_detail.store

import com.solvatec.core.presentation.NetworkFailure

/**
 * Refreshing is a flag on Loaded, not a separate state.
 */
internal sealed class TripDetailViewState {

    data object Preparing : TripDetailViewState()

    data class Loaded(
        val content: Content,
        val isRefreshing: Boolean,
    ) : TripDetailViewState()

    data class Failure(val error: NetworkFailure) : TripDetailViewState()
}
