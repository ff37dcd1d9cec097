package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.tags.dto.TagDto
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

class BookingCoordinator : NavigationTabCoordinatable, ComponentContext, CoroutineScopeOwner {
    // Modal screens opened on top of the booking page; serialized as part of the navigation state.
    @Serializable
    private sealed class Modal {
        @Serializable
        data class TagsSelect(val serviceId: Long, val initialTags: List<TagDto>) : Modal()

        /**
         * transfer may be null and is still saved with the modal, so its nested type must be
         * serializable too.
         */
        @Serializable
        data class TransferDetails(
            val transfer: com.solvatec.core.network.specs.cart.responses.Details.ServiceDetailData.TransferService?,
            val bookId: String,
            val itemId: Long,
            val cartId: Long,
            val isReadOnly: Boolean
        ) : Modal()
    }

}
