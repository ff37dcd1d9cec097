package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.coordinator.NavigationTabCoordinatable

internal class BookingCoordinator(
    componentContext: ComponentContext,
) : NavigationTabCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner {

    /**
     * Serializable so modal configurations can be saved and restored with navigation state.
     */
    @Serializable
    sealed class Modal {

        @Serializable
        data class Details(
            val cartId: Long,
            val itemId: Long,
            val isReadOnly: Boolean,
            val travelPolicyErrors: Map<String, String>?,
            val source: BookingFeatureApi.Source,
        ) : Modal()


        @Serializable
        data class Document(
            // Runtime-only component; not persisted with the navigation state
            @Transient val component: BookingFeatureApi.SelectEmployee? = null,
            val config: SelectEmployee,
        ) : Modal()
    }
}
