/*
 * Internal list messages: a network operation with its bookings and projects, a notification
 * signal, a mandatory-project flag change, and booking item parts for a delete.
 */
package com.solvatec.feature.booking.employees_list.feature

import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.core.network.specs.projects.ProjectFull
import com.solvatec.core.presentation.NetworkFailure
import com.solvatec.core.presentation.Operation

sealed class ListEmployeesInternalMsg : ListEmployeesMsg {
    /**
     * The operation uses Unit as its success type, so success carries no payload and the loaded
     * data travels in the bookings and projects lists.
     */
    data class ChangeListEmployee(
        val operation: Operation<NetworkFailure, Unit>,
        val bookings: List<BookingResponse>,
        val projects: List<ProjectFull>
    ) : ListEmployeesInternalMsg()

    object SendNotification : ListEmployeesInternalMsg()
    data class ChangeFeatureFlags(val mandatoryProject: Boolean) : ListEmployeesInternalMsg()
    data class CompleteDeleteEmployeeById( val value: List<BookingItemPartResponse>): ListEmployeesInternalMsg()
}
