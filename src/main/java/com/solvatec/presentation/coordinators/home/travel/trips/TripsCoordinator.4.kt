package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceFeatureContext
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable

/**
 * Lifecycle and saved state come from the passed ComponentContext through delegation.
 */
internal class TripsCoordinator(
    componentContext: ComponentContext,
    private val tid: Long,
    private val openMenu: () -> Unit,
    private val dealsCoordinatorFactory: DealsCoordinatorFactory,
    private val tripsStore: TripsStore,
    private val errorFeature: ErrorFeature,
    private val serviceDetailFeatureImpl: ServiceDetailFeatureImpl,
    private val servicePaymentFeatureComponentImpl: ServicePaymentFeatureComponentImpl,
    private val moduleConfig: ModuleConfig,
    private val annulationComponentsImpl: AnnulationComponentsImpl,
) : NavigationTabCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner {

    @Serializable
    private sealed class Modal {

        @Serializable
        data class OldServiceDetail(val context: ServiceFeatureContext) : Modal()

        /**
         * This stores the whole service response, so NewTripDetailItemPartResponse must stay
         * serializable.
         */
        @Serializable
        data class ServiceAnnulation(
            val tripId: Long,
            val service: NewTripDetailItemPartResponse,
        ) : Modal()
    }
}
