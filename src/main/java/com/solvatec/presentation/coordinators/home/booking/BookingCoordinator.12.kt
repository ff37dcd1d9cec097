package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.coordinator.NavigationTabCoordinatable

internal class BookingCoordinator(
    coroutineScopeFactory: CoroutineScopeFactory,
    di: DI,
    deepLink: DeepLink<BookingDeepLinkArgumentsApi>,
    componentContext: ComponentContext,
) : NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(coroutineScopeFactory) {

    @Serializable
    sealed class Modal {
        @Serializable
        data class ListEmployees(
            val item: BookingItemPartResponse,
            val isReadOnly: Boolean,
        ) : Modal()

        @Serializable
        data class NewAnalyticValue(
            // Not serialized; restored as null after deserialization.
            @Transient
            val component: BookingFeatureApi.AnalyticSelectComponent? = null,
            val analytics: AnalyticSelect,
        ) : Modal()

        @Serializable
        data class HotelMap(
            val latitude: Double,
            val longitude: Double,
            val visibleLocationFixButton: Boolean,
        ) : Modal()
    }
}
