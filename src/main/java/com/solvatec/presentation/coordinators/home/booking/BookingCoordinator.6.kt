package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.cart.responses.BookingItemPartResponse
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

/**
 * Lifecycle, state keeping and coroutine scope are all delegated to the passed-in owners, so this
 * coordinator creates no scope of its own.
 */
internal class BookingCoordinator(
    componentContext: ComponentContext,
    coroutineScopeOwner: CoroutineScopeOwner,
) : ComponentContext by componentContext, CoroutineScopeOwner by coroutineScopeOwner,
    NavigationTabCoordinatable {

    // Modal destinations of the booking flow, kept serializable so navigation state can be restored.
    @Serializable
    sealed class Modal {

        /**
         * Every field type must itself be serializable, or the compiler cannot generate a
         * serializer for Modal.
         */
        @Serializable
        data class AnalyticsFlow(
            val service: BookingItemPartResponse,
            val analytics: List<AnalyticsItem>,
            val initialAnalytics: List<Long>,
            val tags: List<TagDto>,
            val source: BookingFeatureApi.Source,
        ) : Modal()

        @Serializable
        data class ApprovalApprove(
            val cartId: Long,
            val approvalId: String,
        ) : Modal()
    }
}
