package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.tags.dto.TagDto
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

class TripsCoordinator(
    componentContext: ComponentContext,
) : ComponentContext by componentContext, CoroutineScopeOwner by CoroutineScopeOwner(), NavigationTabCoordinatable {

    @Serializable
    private sealed class Screen {

        @Serializable
        data class RenameTrip(val id: Long, val name: String) : Screen()

        /**
         * Every field, including each TagDto in initialTags, must be serializable for this screen
         * to encode.
         */
        @Serializable
        data class OpenAnalyticList(val serviceId: Long, val tripId: Long, val initialAnalytics: List<Long>, val initialTags: List<TagDto>) : Screen()
    }
}
