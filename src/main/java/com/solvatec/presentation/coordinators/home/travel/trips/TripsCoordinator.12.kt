package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.common.dto.TripServicePartResponse
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

class TripsCoordinator : NavigationTabCoordinatable, ComponentContext, CoroutineScopeOwner {

    @Serializable
    sealed class Screen {

        @Serializable
        data class ServiceDetail(val tripId: Long, val serviceId: Long, val serviceType : TripServicePartResponse.Type): Screen()
        @Serializable
        data object SettingAirMessage : Screen()

        @Serializable
        data class TagSelect(val initialTags: List<Long>, val tripId: Long, val serviceId: Long) : Screen()
    }

}
