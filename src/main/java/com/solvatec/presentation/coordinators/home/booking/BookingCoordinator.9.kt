package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.coordinator.NavigationTabCoordinatable

internal class BookingCoordinator(
    componentContext: ComponentContext
) : NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner {

    @Serializable
    sealed class Modal {
        @Serializable
        data class Company(
            @Transient
            val component: BookingFeatureApi.SelectEmployee? = null,
            val config: SelectEmployee
        ) : Modal()

        @Serializable
        data class Department(
            @Transient
            val component: BookingFeatureApi.SelectEmployee? = null,
            val config: SelectEmployee
        ) : Modal()
    }
}
