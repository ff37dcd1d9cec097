package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.cart.responses.BookingResponse
import com.solvatec.feature.booking.BookingFeatureApi
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.coordinator.NavigationTabCoordinatable

/**
 * Lifecycle, state keeping and back handling come from the given componentContext through
 * delegation.
 */
public class BookingCoordinator(
    componentContext: ComponentContext,
) : ComponentContext by componentContext,
    NavigationTabCoordinatable,
    CoroutineScopeOwner {
    
    @Serializable
    private sealed class Modal {
        
        // The live component is not persisted; only the config is serialized.
        @Serializable
        data class NewProject(
            @Transient
            val component: BookingFeatureApi.SelectEmployee? = null,
            val config: SelectEmployee,
        ) : Modal()
        
        // The live component is not persisted; only the tags selection is serialized.
        @Serializable
        data class NewTag(
            @Transient
            val component: BookingFeatureApi.TagsSelectComponent? = null,
            val tags: TagsSelect,
        ) : Modal()
        
        /**
         * BookingResponse must itself be serializable for this to compile; a null order is still a
         * valid config.
         */
        @Serializable
        data class OrderDetail(val order: BookingResponse?) : Modal()
    }
}
