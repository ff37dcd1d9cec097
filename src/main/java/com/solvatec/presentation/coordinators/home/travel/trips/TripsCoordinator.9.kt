package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

internal class TripsCoordinator(
    componentContext: ComponentContext,
    private val coroutineScope: CoroutineScope,
) :
    NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by scopeOwner(coroutineScope) {
    // Navigation destinations of the trips tab.
    @Serializable
    private sealed class Screen {
        companion object

        /**
         * Data object: one instance with stable equality.
         */
        @Serializable
        data object TripsHotelsList : Screen()

        @Serializable
        data class NewFilterCompanies(
            val departmentIds: List<Long>,
            val companies: List<Long>,
            val selectedCompanies: List<Long>,
            val selectedDepartments: List<Long>
        ) : Screen()
    }
}
