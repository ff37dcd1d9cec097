/*
 * Defines the internal message that carries the combined results of loading trip details,
 * companies and projects into the internal update step.
 */
package com.solvatec.feature.trips.employees.details.store

import com.solvatec.core.network.specs.account.responses.Company
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

/**
 * The effect handler's declared output type allows only these internal messages, and the update
 * routes them to employeeDetailsInternalUpdate.
 */
internal sealed class EmployeeDetailsInternalMsg : EmployeeDetailsMsg {
    /**
     * Carries all three loads in one message, and projects may be null like the state's projects
     * field.
     */
    data class CompletedDetailsResponse(
        val details: Operation<NetworkFailure, NewTripDetailResponse>,
        val companies: Operation<NetworkFailure, List<Company>>,
        val projects: Operation<NetworkFailure, List<ProjectFull>>?,
    ) : EmployeeDetailsInternalMsg()
}
