package com.solvatec.presentation.coordinators.home.travel.trips

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.extensions.compose.stack.Children
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.navigate
import com.arkivanov.decompose.value.Value
import com.solvatec.core.deep_link_store.DeepLinkStore
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.tripdetail.TripDetailsFeatureScope
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import stg.coordinator.NavigationCoordinatorWithParamsCreator
import stg.coordinator.NavigationTabCoordinatable
import stg.coordinator.SafeStackNavigation
import stg.coordinator.UiComposeProvider
import stg.design.components.wrappers.SystemUiElements

class TripsCoordinator(
    componentContext: ComponentContext,
    params: Params,
    tripsFeatureScope: TripsFeatureScope,
    tripDetailFeatureApi: TripDetailsFeatureScope,
    private val featureTogglingService: FeatureTogglingService,
    private val hotelInfoCoordinatorCreator: NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>,
    private val bookingFeatureApi: BookingFeatureApi,
    private val deepLinkStore: DeepLinkStore
) : NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner() {

    private val tripsFeatureScope: TripsFeatureScope = tripsFeatureScope
    private val tripDetailFeatureApi: TripDetailsFeatureScope = tripDetailFeatureApi
    private val primaryNavigation = SafeStackNavigation<Screen>(this)
    /**
     * Both stacks live in one component context, so their keys must differ to keep their saved
     * states apart.
     */
    private val primaryStack: Value<ChildStack<Screen, UiComposeProvider>> = childStack(
        source = primaryNavigation,
        serializer = Screen.serializer(),
        initialConfiguration = when (params.newTripsVisible) {
            true -> Screen.NewTripList
            false -> Screen.OldList
        },
        key = "PrimaryRouter",
        handleBackButton = true,
        childFactory = ::primaryStackReference,
    )

    private val modalNavigation = StackNavigation<Modal>()
    /**
     * A child stack can't be empty, so Modal.Empty is the root for "no modal shown".
     */
    private val modalStack: Value<ChildStack<Modal, UiComposeProvider>> = childStack(
        source = modalNavigation,
        serializer = Modal.serializer(),
        initialConfiguration = Modal.Empty,
        key = "ModalRouter",
        handleBackButton = true,
        childFactory = ::modalStackReference,
    )

    override fun stackDropLastWhileRoot() {
        // Keep only the root entry of each stack
        modalNavigation.navigate { stack -> stack.dropLast(stack.size - 1) }
        primaryNavigation.navigate { stack -> stack.dropLast(stack.size - 1) }
    }

    init {
        // Decompose calls the observer at once with the current stack, so the root screen also
        // sets both bars.
        primaryStack.subscribe {
            // No else branch: a new Screen variant won't compile until its status-bar visibility
            // is chosen here.
            val needDisplayStatusBar = when (it.active.configuration) {
                is Screen.DownloadPlan, is Screen.RenameTrip, is Screen.HotelMap -> false
                Screen.OldList, Screen.NewTripList, Screen.NewFilter, is Screen.NewFilterCompanies, is Screen.NewFilterSearch,
                is Screen.TripDetails, is Screen.EmployeesList, is Screen.EmployeeDetails,
                is Screen.AnalyticSelect, is Screen.NewAnalytic, Screen.NewTag,
                is Screen.TagSelect, is Screen.OldTripDetail, is Screen.ServiceDetail,
                Screen.AirAdditionalItems, Screen.SettingAirMessage, is Screen.OpenAnalyticList,
                is Screen.HotelInfo, is Screen.TransferDetails,
                is Screen.TaxiVoucherOperations -> true
            }

            // These branches currently match the status-bar ones, but each bar is decided
            // separately so they can differ per screen.
            val needDisplayNavigationBar = when (it.active.configuration) {
                is Screen.DownloadPlan, is Screen.RenameTrip, is Screen.HotelMap -> false
                Screen.OldList, Screen.NewTripList, Screen.NewFilter, is Screen.NewFilterCompanies, is Screen.NewFilterSearch,
                is Screen.TripDetails, is Screen.EmployeesList, is Screen.EmployeeDetails,
                is Screen.AnalyticSelect, is Screen.NewAnalytic, Screen.NewTag,
                is Screen.TagSelect, is Screen.OldTripDetail, is Screen.OpenAnalyticList, is Screen.ServiceDetail,
                Screen.AirAdditionalItems, Screen.SettingAirMessage,
                is Screen.HotelInfo, is Screen.TransferDetails,
                is Screen.TaxiVoucherOperations -> true
            }

            // copy keeps the other SystemUiElements fields and changes only the two bar flags.
            SystemUiElements.update { oldSystemUiElementsValue ->
                oldSystemUiElementsValue.copy(
                    needDisplayStatusBar = needDisplayStatusBar,
                    needDisplayNavigationBar = needDisplayNavigationBar,
                )
            }
        }
    }

    @Composable
    override fun Render() {
        Children(
            stack = primaryStack,
        ) {
            it.instance.Render()
        }
        // The modal stack is composed after the primary one so that it draws on top.
        Children(
            stack = modalStack,
        ) {
            it.instance.Render()
        }
    }

}
