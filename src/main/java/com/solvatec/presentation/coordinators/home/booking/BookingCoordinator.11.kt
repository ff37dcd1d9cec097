package com.solvatec.presentation.coordinators.home.booking

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.hotels.responses.HotelStaticInfoResponse
import com.solvatec.feature.booking.BookingStore
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

/**
 * Coroutines started by this coordinator run on the main dispatcher under a Job created for each
 * instance, so it is not shared with any other coordinator.
 */
class BookingCoordinator(
    componentContext: ComponentContext,
) : NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(Dispatchers.Main + Job()) {

    // Modal content shown over the booking tab
    @Serializable
    private sealed class Modal {
        /**
         * Used when no modal is shown over the tab.
         */
        @Serializable data object Empty : Modal()
        @Serializable data class DuplicateTrip(val tripConflicts: BookingStore.CheckBeforePayingFailure.TripConflicts, val cartId: Long?) : Modal()
        @Serializable data class HotelInfo(val hotelId: Int, val hotelInfo: HotelStaticInfoResponse?, val title: String) : Modal()
    }

}
