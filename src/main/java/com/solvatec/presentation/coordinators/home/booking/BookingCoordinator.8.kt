package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

internal class BookingCoordinator(
    componentContext: ComponentContext,
) : NavigationTabCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner {

    // Serializable modal dialogs: booking cancellation info and cart name editing.
    @Serializable
    sealed class Modal {
        @Serializable
        data class CartEditName(
            val cartId: Long,
            val cartName: String,
        ) : Modal()

        /**
         * This compiles only while BookingItemPartResponse stays serializable, because its list is
         * a serialized property.
         */
        @Serializable
        data class CartCancellationInfo(
            val items: List<BookingItemPartResponse>,
        ) : Modal()

        /**
         * Holds one item, unlike CartCancellationInfo; additionalText may be null.
         */
        @Serializable
        data class CancellationInfo(
            val item: BookingItemPartResponse,
            val additionalText: String?,
            val needRequest: Boolean,
        ) : Modal()
    }
}
