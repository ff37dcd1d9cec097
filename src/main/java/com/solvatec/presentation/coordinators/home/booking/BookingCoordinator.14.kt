package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.booking.responses.BookingStatusResponse
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.coordinator.NavigationTabCoordinatable

class BookingCoordinator(
    componentContext: ComponentContext,
) : NavigationTabCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner {

    @Serializable
    sealed class Modal {

        /**
         * A deserialized Project always has a null component, so only config survives a restore.
         */
        @Serializable
        data class Project(
            // Runtime component, excluded from serialization
            @Transient val component: BookingFeatureApi.SelectEmployee? = null,
            val config: Modal.SelectEmployee,
        ) : Modal()

        /**
         * Both the cart and the changed items are serialized, so they survive a restore.
         */
        @Serializable
        data class PriceChanged(
            val cart: BookingResponse,
            val itemsPriceChanged: List<BookingStatusResponse.Item>,
        ) : Modal()
    }
}
