package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.common.Item
import com.solvatec.feature.trips.common.SearchType
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

/**
 * ComponentContext calls go to the given componentContext.
 */
internal class TripsCoordinator(
    componentContext: ComponentContext,
    private val deps: Deps,
) : NavigationTabCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner {

    // Navigation destinations of the trips tab.
    @Serializable
    private sealed class Screen {
        @Serializable
        data class OldTripDetail(val tripId: Long) : Screen()

        /**
         * All three lists are serialized with the screen, so SearchType and Item must stay
         * serializable.
         */
        @Serializable
        data class NewFilterSearch(
            val searchType: SearchType,
            val items: List<Item>,
            val initialValues: List<Item>,
        ) : Screen()

        @Serializable
        data object NewTripList : Screen()

        @Serializable
        data object OldList : Screen()

        @Serializable
        data object NewTag : Screen()
    }

}
