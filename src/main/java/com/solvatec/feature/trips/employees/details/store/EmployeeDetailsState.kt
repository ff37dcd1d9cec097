/*
 * Holds the employee details store state: the identifiers survive serialization, but every loaded
 * value is transient. After a restore, the transient fields go back to their defaults (preparing,
 * or null for service), so the data has to be loaded again.
 */
package com.solvatec.feature.trips.employees.details.store

import com.solvatec.core.network.specs.account.responses.Company
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation
import com.solvatec.core.presentation.preparing

import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

/**
 * Only employeeId, tripId and serviceId are serialized. The projects field is nullable, yet it
 * still starts as preparing.
 */
@Serializable
data class EmployeeDetailsState(
    val employeeId: Int,
    val tripId: Long,
    val serviceId: Long,
    @Transient val projects: Operation<NetworkFailure, List<ProjectFull>>? = Operation.Companion.preparing(),
    @Transient val companies: Operation<NetworkFailure, List<Company>> = Operation.Companion.preparing(),
    @Transient val details: Operation<NetworkFailure, NewTripDetailResponse> = Operation.Companion.preparing(),
    @Transient val service: NewTripDetailItemPartResponse.ActualVersion? = null,
)
