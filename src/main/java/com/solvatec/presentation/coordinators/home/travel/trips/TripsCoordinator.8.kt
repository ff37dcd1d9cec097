package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext
import com.solvatec.feature.trips.TripsFeatureScope
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient
import stg.coordinator.NavigationTabCoordinatable

/**
 * Lifecycle, state saving and back handling all come from the passed-in context through
 * delegation, so this coordinator lives exactly as long as that context.
 */
class TripsCoordinator(
    componentContext: AppComponentContext<Screen>,
    private val getTravelFilterNewUseCase: GetTravelFilterNewUseCase,
    private val getTravelTripsGroupedPagingDataFlowNewUseCase: GetTravelTripsGroupedPagingDataFlowNewUseCase,
    private val getTravelMapUseCase: GetTravelMapUseCase,
    private val getTravelAnalyticUseCase: GetTravelAnalyticUseCase,
    private val router: TripsRouterContract,
    private val analyticPushHelper: AnalyticPushHelper,
    private val tripsFeatureFactory: TripsFeatureFactoryContract,
    private val tripsAnalyticViewModelFactory: TravelAnalyticScreenViewModelFactoryContract,
    private val tripsPagedListFactory: TripsPagedListFactoryContract,
    private val tripsMapScreenFactory: TripsMapScreenFactoryContract,
    private val tripsMapReduceViewModelFactory: TripsMapReduceViewModelFactoryContract,
    private val permissionTrackerFactory: PermissionTrackerFactoryContract,
    private val tripsFilterViewModelFactory: TripsFilterViewModelFactoryContract,
    private val notificationsFlow: NotificationsFlowContract,
) : NavigationTabCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner {

    @Serializable
    sealed class Screen {
        @Serializable
        data object NewFilter : Screen()

        @Serializable
        data class NewAnalytic(
            val config: AnalyticSelect,
            // Runtime component only; not part of the saved navigation state
            @Transient
            val component: TripsFeatureScope.AnalyticSelect? = null,
        ) : Screen()

        @Serializable
        data class HotelMap(
            val latitude: Double,
            val longitude: Double,
            val visibleLocationFixButton: Boolean,
        ) : Screen()
    }

}
