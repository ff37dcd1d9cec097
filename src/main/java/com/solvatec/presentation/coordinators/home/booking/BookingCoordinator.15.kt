package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

internal class BookingCoordinator(
    componentContext: ComponentContext,
) : NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner {

    @Serializable
    private sealed class Modal {

        /**
         * Renaming or moving this class changes its default serial name.
         */
        @Serializable
        data class SchemeApprove(
            val cartId: Long,
            val bidId: Long?,
            val isBidValid: Boolean?,
            val isFreeFlightCertificate: Boolean,
            val flightCertificatePrice: Float,
        ) : Modal()
    }
}
