package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

class TripsCoordinator : NavigationTabCoordinatable, ComponentContext, CoroutineScopeOwner {

    // Navigation destinations of the trips tab, saved through kotlinx.serialization.
    @Serializable
    private sealed class Screen {

        @Serializable
        data class TransferDetails(
            val transfer: NewTripServicePartResponse.Transfer,
        ) : Screen()

        /**
         * The operation list is stored as given, and nothing here rejects an empty list.
         */
        @Serializable
        data class TaxiVoucherOperations(
            val operations: List<NewTripServicePartResponse.TaxiVoucher.Voucher.Operation>,
        ) : Screen()

        @Serializable
        data class TripDetails(
            val id: Long,
        ) : Screen()
    }
}
