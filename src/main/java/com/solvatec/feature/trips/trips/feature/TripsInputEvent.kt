/*
 * Only input event for the trips feature: it delivers the employee list to apply as the new
 * filter.
 */
package com.solvatec.feature.trips.trips.feature

import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart

sealed class TripsInputEvent {
    data class ApplyFilter(val newFilterEmployees: List<TripEmployeeResponsePart>) : TripsInputEvent()
}
