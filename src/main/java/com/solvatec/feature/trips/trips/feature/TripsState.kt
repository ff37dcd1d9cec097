/*
 * Holds the screen state for two parallel trip lists, current and completed, each with its own
 * paging position, page count, counts with and without filters, and load, load-more and refresh
 * operation statuses, plus the employees offered as filters.
 */
package com.solvatec.feature.trips.trips.feature

import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.core.network.specs.trips.responses.TripsResponse
import com.solvatec.core.presentation.Operation
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class TripsState(
    val currentTripsNextPage: Int,
    val completedTripsNextPage: Int,
    val currentTripsPageCount: Int,
    val completedTripsPageCount: Int,
    @Transient
    val currentTrips: List<TripWithImage> = listOf(),
    @Transient
    val completedTrips: List<TripWithImage> = listOf(),
    val currentTripsTotalCountWithoutFilters: Int,
    val completedTripsTotalCountWithoutFilters: Int,
    val currentTripsTotalCountWithFilters: Int,
    val completedTripsTotalCountWithFilters: Int,
    val filterEmployees: List<TripEmployeeResponsePart>,
    val currentTripsInitialOperation: Operation<Unit, Unit>,
    val completedTripsInitialOperation: Operation<Unit, Unit>,
    val currentTripsMoreOperation: Operation<Unit, Unit>?,
    val completedTripsMoreOperation: Operation<Unit, Unit>?,
    val currentTripsRefreshOperation: Operation<Unit, Unit>?,
    val completedTripsRefreshOperation: Operation<Unit, Unit>?,
) {
    /**
     * Pairs each trip with an image URL that may be null.
     */
    data class TripWithImage(val trip: TripsResponse.Trip, val imageUrl: String?)
}
