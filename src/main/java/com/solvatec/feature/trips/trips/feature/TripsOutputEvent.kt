/*
 * Events the trips feature emits outward: opening one trip by its id, or opening the filter with a
 * list of employees.
 */
package com.solvatec.feature.trips.trips.feature

import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart

sealed class TripsOutputEvent {
    data class OpenTrip(val tripId: Long) : TripsOutputEvent()
    data class OpenFilter(val filterEmployees: List<TripEmployeeResponsePart>) : TripsOutputEvent()
}
