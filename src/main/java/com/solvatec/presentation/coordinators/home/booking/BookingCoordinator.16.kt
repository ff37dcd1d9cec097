package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

class BookingCoordinator(
    componentContext: ComponentContext,
    private val scope: CoroutineScopeOwner,
) : NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by scope {
    @Serializable
    private sealed class Modal {

        /**
         * Every field type must be serializable too, including the map's Code keys and
         * DocumentType values.
         */
        @Serializable
        data class SearchEmployees(
            val serviceId: Long,
            val allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
            val isReserved: Boolean,
            val isFirstInTransfer: Boolean,
            val previouslyAdded: List<Long>,
        ) : Modal()

    }
}
