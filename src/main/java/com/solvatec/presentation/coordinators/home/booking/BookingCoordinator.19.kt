package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.presentation.entities.booking.BookingInfoBanner
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

class BookingCoordinator(
    componentContext: ComponentContext,
) : NavigationTabCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner {

    /**
     * Every Modal subclass and all its fields must stay serializable.
     */
    @Serializable
    private sealed class Modal {

        @Serializable
        data class TravelPolicyReason(
            val isReadOnly: Boolean,
            val itemId: Long,
            val reason: String,
            val travelPolicyErrors: Map<String, String>,
        ) : Modal()
    }

    /**
     * Mode is not serializable because ApprovalRecipient carries callback lambdas, so it cannot be
     * persisted the way Modal can.
     */
    sealed class Mode {

        data class ApprovalRecipient(
            val cartId: String,
            val onBackClick: () -> Unit,
            val onChangeCart: () -> Unit,
            val onShowBookingInfoBanner: (BookingInfoBanner) -> Unit,
        ) : Mode()

        data object Booking : Mode()
    }
}
