package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

/**
 * Lifecycle, state keeping and back handling come from the passed-in context through delegation.
 */
class TripsCoordinator(
    componentContext: ComponentContext,
) : NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner {

    @Serializable
    private sealed class Screen {

        @Serializable
        data class EmployeesList(
            val tripId: Long,
            val serviceId: Long,
        ) : Screen()

        @Serializable
        data class EmployeeDetails(
            val employeeId: Int,
            val tripId: Long,
            val serviceId: Long,
        ) : Screen()

        @Serializable
        data class HotelInfo(
            val hotelId: Int,
            val title: String,
        ) : Screen()
    }

}
