/*
 * Holds the screen state: the trip and service ids are serializable and survive saving, while the
 * transient trip-details operation comes back as preparing after restore.
 */
package com.solvatec.feature.trips.employees.list.store

import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class EmployeesListState(
    val tripId: Long,
    val serviceId: Long,
    @Transient val tripDetails: Operation<NetworkFailure, NewTripDetailResponse> = Operation.preparing(),
)
