/*
 * Message the effect handler dispatches back to the store with each trip detail operation that
 * passes the ObserveDetailsStore filter.
 */
package com.solvatec.feature.trips.employees.list.store

import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

internal sealed class EmployeesListInternalMsg : EmployeesListMsg {
    data class CompletedDetailsResponse(val details: Operation<NetworkFailure, NewTripDetailResponse>) : EmployeesListInternalMsg()
}
