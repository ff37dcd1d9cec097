package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.ChildStack
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.childStack
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.popWhile
import com.arkivanov.decompose.router.stack.push
import com.arkivanov.decompose.router.stack.pushNew
import com.arkivanov.decompose.value.Value
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.bodies.TripServiceActionData
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.feature.tripdetail.TripDetailsFeatureScope
import com.solvatec.feature.trips.TripsFeatureScope
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import stg.coordinator.NavigationTabCoordinatable
import stg.coordinator.UiComposeProvider

class TripsCoordinator(
    componentContext: ComponentContext,
    coroutineScopeOwner: CoroutineScopeOwner,
    private val tripsFeatureScope: TripsFeatureScope,
    private val tripDetailFeatureApi: TripDetailsFeatureScope,
) : NavigationTabCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner by coroutineScopeOwner {

    private val modalNavigation = StackNavigation<Modal>()

    /**
     * The modal stack starts with Modal.Empty and keeps it, so a child is always active even when
     * no modal is shown. Decompose does not allow an empty stack.
     */
    override val modalStack = childStack(
        source = modalNavigation,
        serializer = Modal.serializer(),
        initialStack = { listOf(Modal.Empty) },
        handleBackButton = true,
        childFactory = ::createModalChild,
    )

    override val navigation = StackNavigation<Screen>()

    /**
     * Needs a key distinct from the modal stack's default key, since both stacks live in the same
     * component and their saved state is stored by key.
     */
    override val stack: Value<ChildStack<Screen, NavigationTabChild>> = childStack(
        source = navigation,
        serializer = Screen.serializer(),
        initialStack = { listOf(Screen.MyTrips) },
        childFactory = ::createScreenChild,
        key = "Trip",
        handleBackButton = true,
    )

    /**
     * Pops every modal above the Modal.Empty entry at the bottom. Empty returns false, so popping
     * stops there and the stack always keeps its placeholder. Bottom first() is Empty, so the
     * second branch never decides a pop for any other modal.
     */
    override fun closeModal(): Boolean = modalNavigation.popWhile {
        when {
            it == Modal.Empty                       -> false
            modalStack.value.items.first() == it    -> it != Modal.Empty
            modalStack.value.items.first() != it    -> true
            else                                    -> false
        }
    }

    @ExperimentalSerializationApi
    private fun createScreenChild(context: Screen, componentContext: ComponentContext): NavigationTabChild {
        return when (context) {
            Screen.MyTrips -> NavigationTabChild(
                composeProvider = UiComposeProvider {
                    val feature = tripsFeatureScope.myTrips(
                        componentContext = componentContext,
                        onTripClick = { tripId -> tripDetailFeatureApi.openMyTrips(tripId) },
                        onServiceClick = { tripId, serviceId, serviceType ->
                            val tripServiceAction = Modal.TripServiceAction(
                                serviceId = serviceId,
                                action = TripServiceActionData.TripAction.REFUND,
                                tripId = tripId,
                                serviceType = serviceType,
                            )
                            modalNavigation.push(tripServiceAction)
                        },
                        onAddTripClick = { tripDetailFeatureApi.openCreateManualTrip() },
                    )
                    MyTripsContent(feature = feature)
                },
            )
            is Screen.AnalyticSelect -> navigationTabChild(
                config = context,
                componentContext = componentContext,
                childFactory = ::createComponent,
                contentProvider = { modifier, component -> AnalyticSelectContent(component, modifier) },
            )
        }
    }

    private fun createModalChild(config: Modal, componentContext: ComponentContext): UiComposeProvider {
        return when (config) {
            // The placeholder entry renders nothing.
            Modal.Empty -> UiComposeProvider { }
            is Modal.TripServiceAction -> {
                val feature = tripsFeatureScope.createTripServiceAction(
                    componentContext = componentContext,
                    action = config.action,
                    serviceId = config.serviceId,
                    tripId = config.tripId,
                    serviceType = config.serviceType,
                    onCancel = modalNavigation::pop,
                )
                UiComposeProvider { TripServiceActionContent(feature = feature) }
            }
            is Modal.ServiceAnnulation -> {
                val feature = tripsFeatureScope.createServiceAnnulation(
                    componentContext = componentContext,
                    tripId = config.tripId,
                    service = config.service,
                    onCancel = modalNavigation::pop,
                    // Replaces the annulation modal with the refund action modal.
                    onConfirm = { serviceId, tripId, serviceType ->
                        modalNavigation.pop()
                        val tripServiceAction = Modal.TripServiceAction(
                            serviceId = serviceId,
                            action = TripServiceActionData.TripAction.REFUND,
                            tripId = tripId,
                            serviceType = serviceType,
                        )
                        modalNavigation.pushNew(tripServiceAction)
                    },
                )
                UiComposeProvider { ServiceAnnulationContent(feature = feature) }
            }
            is Modal.OldServiceDetail -> {
                val feature = tripDetailFeatureApi.createServiceDetail(
                    componentContext = componentContext,
                    context = config.context,
                    onClose = { modalNavigation.pop() },
                )
                UiComposeProvider { OldServiceDetailContent(feature = feature) }
            }
            is Modal.Filter -> {
                val feature = tripsFeatureScope.filter(
                    componentContext = componentContext,
                    checkedEmployees = config.checkedEmployees,
                    onClose = {
                        modalNavigation.pop()
                    },
                )
                UiComposeProvider { FilterContent(feature = feature) }
            }
        }
    }

    /**
     * Maps the screen config into the feature call; settingAnalyticPlace is passed as place.
     */
    private fun createComponent(
        screen: Screen.AnalyticSelect,
        componentContext: ComponentContext,
        onClose: () -> Unit,
        onOpenNewAnalytic: () -> Unit,
    ): TripsFeatureScope.AnalyticSelect = tripsFeatureScope.analyticSelect(
        componentContext = componentContext,
        analytic = screen.analytic,
        selectedValue = screen.selectedValue,
        place = screen.settingAnalyticPlace,
        onClose = onClose,
        onOpenNewAnalytic = onOpenNewAnalytic,
    )

    @Serializable
    private sealed class Screen {

        @Serializable
        data object MyTrips : Screen()

        @Serializable
        data class AnalyticSelect(
            val analytic: Analytic,
            val selectedValue: Analytic.Value? = null,
            val settingAnalyticPlace: AnalyticPlace,
        ) : Screen()
    }

    @Serializable
    private sealed class Modal {

        @Serializable
        data object Empty : Modal()

        @Serializable
        data class TripServiceAction(
            val action: TripServiceActionData.TripAction?,
            val serviceId: Long,
            val tripId: Long,
            val serviceType: TripServicePartResponse.Type,
        ) : Modal()

        @Serializable
        data class OldServiceDetail(
            val context: OldServiceDetailContext,
        ) : Modal()

        @Serializable
        data class ServiceAnnulation(
            val tripId: Long,
            val service: NewTripDetailItemPartResponse,
        ) : Modal()

        @Serializable
        data class Filter(
            val checkedEmployees: List<TripEmployeeResponsePart>
        ) : Modal()
    }
}
