/*
 * Holds the serializable state of the trip rename store: trip id, current name, name validity flag
 * and an optional edit operation.
 */
package com.solvatec.feature.trips.trip_rename.store

import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable
import kotlin.Unit

@Serializable
data class TripRenameState(
    val tripId: Long,
    val name: String,
    val isNameValid: Boolean,
    val editOperation: Operation<Unit, Unit>?,
)
