package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.common.dto.DocumentType
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

/**
 * The coroutine scope comes from componentContext, so it follows that context's lifecycle.
 */
class BookingCoordinator(
    componentContext: ComponentContext,
) : NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by componentContext.coroutineScope() {

    @Serializable
    private sealed class Modal {
        /**
         * values defaults to null when no cart item is passed; allowedDocuments lists the
         * permitted document types per employee code.
         */
        @Serializable
        data class SelectEmployee(
            val serviceId: Long,
            val employee: BookingItemPartResponse.EmployeeInfo,
            val isReserved: Boolean,
            val isReadOnly: Boolean,
            val isNotFirstInTransfer: Boolean,
            val values: BookingItemPartResponse.CartEmployeeItem? = null,
            val allowedDocuments: Map<BookingItemPartResponse.EmployeeInfo.Employee.Code, List<DocumentType>>,
        ) : Modal()
    }
}
