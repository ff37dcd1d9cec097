package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.travelapproval.responses.TravelApprovalResponse
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

/**
 * Lifecycle, state keeping and back handling are delegated to the supplied componentContext.
 */
class BookingCoordinator(
    componentContext: ComponentContext,
) : ComponentContext by componentContext, CoroutineScopeOwner, NavigationTabCoordinatable {

    // Serializable modal destinations of the booking flow.
    @Serializable
    sealed class Modal {

        @Serializable
        data class ApprovalReject(val cartId: Long, val approvalId: String) : Modal()

        @Serializable
        data class BidsSelect(
            val selectedId: Long?,
            val cartId: Long,
            val travelApprovalResponse: TravelApprovalResponse,
        ) : Modal()

        @Serializable
        data class ApprovalRecipient(val cartId: String) : Modal()
    }
}
