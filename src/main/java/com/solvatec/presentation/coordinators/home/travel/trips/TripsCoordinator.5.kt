package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.bodies.TripServiceActionData
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

class TripsCoordinator(

) : NavigationTabCoordinatable, ComponentContext, CoroutineScopeOwner {

    data class Params(
        val newTripsVisible: Boolean
    )

@Serializable
private sealed class Screen {

    @Serializable
    data object AirAdditionalItems : Screen()
}

@Serializable
private sealed class Modal {
    /**
     * Every field type here, including TripAction and Type, must itself be serializable.
     */
    @Serializable
    data class TripServiceAction(val action: TripServiceActionData.TripAction, val serviceId: Long, val tripId: Long, val serviceType: TripServicePartResponse.Type) : Modal()


}

}
