package com.solvatec.feature.trips.trip_rename.store

/**
 * Values for display only. Unlike TripRenameState, this class is not Serializable.
 */
internal data class TripRenameViewState(
    val isLoading: Boolean,
    val name: String,
    val isSaveAvailable: Boolean,
)
