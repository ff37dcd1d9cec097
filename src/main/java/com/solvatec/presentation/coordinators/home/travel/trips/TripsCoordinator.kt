/*
 * Drives trip navigation through two Decompose child stacks: a primary stack of full screens and a
 * modal stack drawn over it. Each stack turns a serializable configuration (Screen or Modal) into
 * a UiComposeProvider through createPrimaryChild or createModalChild. Those methods build
 * components from the trips, trip-detail, booking and hotel-info factories and route their
 * callbacks back into pushNew or pop on one of the two navigations. The primary stack starts on
 * the new or old trip list according to Params, and a subscription on it sets the system bar
 * visibility for whichever screen is active.
 */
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
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.solvatec.core.deep_link_store.DeepLink
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.specs.trips.bodies.TripServiceActionData
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceFeatureContext
import com.solvatec.feature.trips.analytic.select.analytic.store.SettingAnalyticPlace
import com.arkivanov.decompose.router.stack.popWhile
import com.arkivanov.decompose.router.stack.push
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.trips.responses.TripEmployeeResponsePart
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import kotlinx.serialization.Transient
import kotlinx.coroutines.CoroutineScope
import com.solvatec.feature.trips.common.Item
import com.solvatec.feature.trips.common.SearchType
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse

/**
 * Delegates ComponentContext to the context it is given, so childStack calls and child lifecycles
 * hang off that context. The CoroutineScopeOwner delegate is built from the same context.
 */
class TripsCoordinator(
    componentContext: ComponentContext,
    params: Params,
    tripsFeatureScope: TripsFeatureScope,
    tripDetailsFeatureScope: TripDetailsFeatureScope,
    private val featureTogglingService: FeatureTogglingService,
    private val hotelInfoCoordinatorCreator: NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>,
    private val bookingFeatureApi: BookingFeatureApi,
    private val deepLinkStore: DeepLinkStore
) : NavigationTabCoordinatable,
    ComponentContext by componentContext,
    CoroutineScopeOwner by CoroutineScopeOwner(componentContext) {

    /**
     * Keeps the constructor arguments as properties, because the child factories below call them
     * each time a child is created, not only during construction.
     */
    private val tripsFeatureScope: TripsFeatureScope = tripsFeatureScope
    private val tripDetailsFeatureScope: TripDetailsFeatureScope = tripDetailsFeatureScope
    /**
     * Navigation source for the full-screen stack; every primary callback below pushes onto it or
     * pops from it.
     */
    private val primaryNavigation = SafeStackNavigation<Screen>()
    private val primaryStack: Value<ChildStack<Screen, UiComposeProvider>> = childStack(
        source = primaryNavigation,
        serializer = Screen.serializer(),
        initialConfiguration = when (params.newTripsVisible) {
            true -> Screen.NewTripList
            false -> Screen.OldList
        },
        key = "PrimaryRouter",
        handleBackButton = true,
        childFactory = ::createPrimaryChild,
    )

    /**
     * Navigation source for the overlay stack; its root is Modal.Empty, so with nothing pushed the
     * overlay draws nothing.
     */
    private val modalNavigation = StackNavigation<Modal>()
    /**
     * Registered on the same context as the primary stack under its own key. It also handles back,
     * so a back press can close an open modal.
     */
    private val modalStack: Value<ChildStack<Modal, UiComposeProvider>> = childStack(
        source = modalNavigation,
        serializer = Modal.serializer(),
        initialConfiguration = Modal.Empty,
        key = "ModalRouter",
        handleBackButton = true,
        childFactory = ::createModalChild,
    )

    /**
     * Worked example: a primary stack of [NewTripList, TripDetails, ServiceDetail, HotelInfo] has
     * size 4, so dropLast(3) leaves only NewTripList.
     */
    override fun stackDropLastWhileRoot() {
        // Keep only the root entry of each stack
        modalNavigation.navigate { stack -> stack.dropLast(stack.size - 1) }
        // The modal stack is reduced to its Modal.Empty root before the primary stack is trimmed,
        // so no overlay stays over the root screen.
        primaryNavigation.navigate { stack -> stack.dropLast(stack.size - 1) }
    }

    init {
        // Runs each time the primary stack changes, and once when subscribed with the current
        // stack. Only the active screen matters; the modal stack does not affect the bars.
        primaryStack.subscribe {
            // The when is exhaustive over the sealed Screen class with no else branch, so adding a
            // Screen subtype fails to compile until it is placed in one of these groups.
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

            // Uses the same grouping as the top bar: the same three screens hide the bottom bar.
            // Both whens must be edited together to keep the bars consistent.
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

            // update takes a lambda on the current SystemUiElements value, and copy changes only
            // the two bar flags, leaving any other fields as they were.
            SystemUiElements.update {
                copy(
                    topNavigationBarVisible = needDisplayStatusBar,
                    bottomNavigationBarVisible = needDisplayNavigationBar,
                )
            }
        }
    }

    /**
     * Composes the primary stack first and the modal stack second, so the active modal is drawn
     * above the active screen. When the modal stack holds only Modal.Empty, its provider draws
     * nothing and the screen stays visible.
     */
    @Composable
    override fun Render() {
        Children(
            stack = primaryStack,
        ) {
            // Each child instance is the UiComposeProvider built by the factory, and invoking
            // value() composes that feature's UI.
            it.instance.value()
        }
        Children(
            stack = modalStack,
        ) {
            it.instance.value()
        }
    }

    /**
     * Called by the primary childStack whenever a configuration needs a child, including on
     * restore. componentContext belongs to that child, so each feature created here lives and dies
     * with its stack entry. Every branch builds one component, wires its callbacks into
     * primaryNavigation or modalNavigation, and wraps its Render call in a UiComposeProvider.
     */
    fun createPrimaryChild(config: Screen, componentContext: ComponentContext): UiComposeProvider =
        when (config) {
            // The old list opens its filter as a modal overlay and opens a trip in the old
            // trip-detail screen.
            Screen.OldList -> {
                val feature = tripsFeatureScope.list(
                    componentContext,
                    onOpenFilter = {
                        modalNavigation.pushNew(Modal.Filter(it))
                    },
                    onOpenTrip = {
                        primaryNavigation.pushNew(Screen.OldTripDetail(it))
                    }
                )
                UiComposeProvider { feature.Render() }
            }

            // The new list pushes its filter, rename and plan-download screens onto the primary
            // stack rather than the modal stack.
            Screen.NewTripList -> {
                val feature = tripsFeatureScope.createListTrips(
                    componentContext = componentContext,
                    openDetails = {
                        val newDetails = featureTogglingService
                            .observeEnabled(ServerFeatureToggles.newTripDetailVisible)
                            .value
                        if (newDetails) {
                            // pushNew pushes only when the top configuration differs. A repeated
                            // tap with the same trip id does not stack a second copy of
                            // TripDetails.
                            primaryNavigation.pushNew(Screen.TripDetails(it))
                        } else {
                            primaryNavigation.pushNew(Screen.OldTripDetail(it))
                        }
                    },
                    onRename = { tripId, name ->
                        primaryNavigation.pushNew(Screen.RenameTrip(tripId, name))
                    },
                    openFilter = {
                        primaryNavigation.pushNew(Screen.NewFilter)
                    },
                    onDownloadPlan = {
                        primaryNavigation.pushNew(Screen.DownloadPlan(it))
                    }
                )
                UiComposeProvider { feature.Render() }
            }

            // The filter's results are not passed through this coordinator: onClose just pops. The
            // companies and search sub-screens receive their inputs through their Screen
            // configurations.
            Screen.NewFilter -> {
                // For example, opening companies with companies [1, 2], departments [10], selected
                // companies [2] and no selected departments pushes NewFilterCompanies carrying
                // exactly those four lists.
                val feature = tripsFeatureScope.createFilter(
                    openCompanies = { companies, departments, selectedCompanies, selectedDepartments ->
                        primaryNavigation.pushNew(
                            Screen.NewFilterCompanies(
                                departmentIds = departments,
                                companies = companies,
                                selectedCompanies = selectedCompanies,
                                selectedDepartments = selectedDepartments
                            )
                        )
                    },
                    onClose = { primaryNavigation.pop() },
                    openSearch = { type, items, values ->
                        primaryNavigation.pushNew(Screen.NewFilterSearch(type, items, values))
                    },
                    componentContext = componentContext
                )
                UiComposeProvider { feature.Render() }
            }

            is Screen.NewFilterCompanies -> {
                // onSave and onClose both only pop, so any saved selection must travel through the
                // trips feature scope, not through this coordinator.
                val feature = tripsFeatureScope.createCompaniesFilter(
                    componentContext = componentContext,
                    companyIds = config.companies,
                    departmentIds = config.departmentIds,
                    selectedCompanies = config.selectedCompanies,
                    selectedDepartments = config.selectedDepartments,
                    onClose = { primaryNavigation.pop() },
                    onSave = { primaryNavigation.pop() }
                )
                UiComposeProvider { feature.Render() }
            }

            is Screen.NewFilterSearch -> {
                // The search type and both item lists come from the configuration, so they survive
                // state restoration along with the stack.
                val feature = tripsFeatureScope.createAutocompleteFilter(
                    componentContext = componentContext,
                    type = config.searchType,
                    selected = config.items,
                    initialValues = config.initialValues,
                    onClose = { primaryNavigation.pop() },
                    onSave = { primaryNavigation.pop() }
                )
                UiComposeProvider { feature.Render() }
            }

            is Screen.TripDetails -> {
                // Opens two different analytic flows depending on where it is started. From here
                // the analytic is bound to the whole trip through SettingAnalyticPlace.Trip; from
                // the analytics list below it uses SettingAnalyticPlace.Service.
                val details = tripsFeatureScope.createDetailsFeature(
                    id = config.id,
                    componentContext = componentContext,
                    onClose = { primaryNavigation.pop() },
                    onRename = { id, name ->
                        primaryNavigation.pushNew(Screen.RenameTrip(id, name))
                    },
                    onEmployeesList = { tripId, serviceId ->
                        primaryNavigation.pushNew(Screen.EmployeesList(tripId, serviceId))
                    },
                    onEmployee = { tripId, serviceId, employeeId ->
                        primaryNavigation.pushNew(Screen.EmployeeDetails(employeeId, tripId, serviceId))
                    },
                    onAnalytics = { analytic, analyticListId, tripId ->
                        primaryNavigation.pushNew(
                            Screen.AnalyticSelect(
                                analytic = analytic,
                                selectedValue = analyticListId,
                                settingAnalyticPlace = SettingAnalyticPlace.Trip(
                                    tripId = tripId
                                )
                            )
                        )
                    },
                    onDownloadPlan = {
                        primaryNavigation.pushNew(Screen.DownloadPlan(it))
                    },
                    onService = { tripId, serviceId, serviceType ->
                        primaryNavigation.pushNew(Screen.ServiceDetail(tripId, serviceId, serviceType))
                    },
                    onChange = { tripId, serviceId, serviceType ->
                        modalNavigation.pushNew(
                            Modal.TripServiceAction(TripServiceActionData.TripAction.CHANGE, serviceId, tripId, serviceType)
                        )
                    },
                    onAddAirService = {
                        primaryNavigation.pushNew(Screen.AirAdditionalItems)
                    },
                    onRefund = {
                        modalNavigation.pushNew(Modal.ServiceAnnulation(config.id, it))
                    },
                )
                UiComposeProvider { details.Render() }
            }

            is Screen.EmployeesList -> {
                // Employee taps push EmployeeDetails with the employee id first, matching that
                // screen's constructor order rather than the callback's order.
                val list = tripsFeatureScope.employeesList(
                    componentContext = componentContext,
                    tripId = config.tripId,
                    serviceId = config.serviceId,
                    onClose = { primaryNavigation.pop() },
                    onOpenEmployee = { tripId, serviceId, employeeId ->
                        primaryNavigation.pushNew(Screen.EmployeeDetails(employeeId, tripId, serviceId))
                    }
                )
                UiComposeProvider { list.Render() }
            }

            is Screen.EmployeeDetails -> {
                val details = tripsFeatureScope.employeeDetails(
                    componentContext = componentContext,
                    employeeId = config.employeeId,
                    tripId = config.tripId,
                    serviceId = config.serviceId,
                    onClose = primaryNavigation::pop,
                )
                UiComposeProvider { details.Render() }
            }

            is Screen.AnalyticSelect -> {
                // The created component is handed on to the new-analytic screen it opens.
                lateinit var component: TripsFeatureScope.AnalyticSelect
                component = createComponent(config, componentContext, primaryNavigation::pop) {
                    // Passes this same component instance into NewAnalytic, so the new-analytic
                    // screen renders with the selection screen's component and state rather than
                    // building its own.
                    primaryNavigation.pushNew(Screen.NewAnalytic(config, component))
                }
                UiComposeProvider { component.Render() }
            }

            is Screen.NewAnalytic -> {
                // component is @Transient, so after the stack is restored from saved state it is
                // null. A fresh component is then built from the stored AnalyticSelect
                // configuration, with a close that pops and a no-op for opening another new
                // analytic.
                val component = config.component ?: createComponent(config.config, componentContext, { primaryNavigation.pop() }, {})

                UiComposeProvider {
                    // Draws the component's new-analytic UI, not its selection UI, which
                    // AnalyticSelect draws through Render.
                    component.NewAnalyticRender()
                }
            }

            Screen.NewTag -> {
                val tag = tripsFeatureScope.createNewTag(componentContext, onClose = { primaryNavigation.pop() })
                UiComposeProvider { tag.Render() }
            }

            is Screen.TagSelect -> {
                // onAddTag pushes NewTag above the tag selection, and popping NewTag returns to
                // this screen.
                val select = tripsFeatureScope.createTagSelect(
                    componentContext,
                    config.initialTags,
                    onClose = { primaryNavigation.pop() },
                    serviceId = config.serviceId,
                    tripId = config.tripId,
                    onAddTag = { primaryNavigation.pushNew(Screen.NewTag) }
                )
                UiComposeProvider { select.Render() }
            }

            is Screen.RenameTrip -> {
                // The trip id and current name come from the configuration, so the rename screen
                // can be rebuilt after restore.
                val rename = tripsFeatureScope.createTripRename(
                    componentContext,
                    config.id,
                    config.name,
                    { primaryNavigation.pop() }
                )
                UiComposeProvider { rename.Render() }
            }

            is Screen.DownloadPlan -> {
                val plan = tripsFeatureScope.createDownloadTripPlan(
                    componentContext,
                    config.tripId
                ) {
                    primaryNavigation.pop()
                }
                UiComposeProvider { plan.Render() }
            }

            is Screen.OldTripDetail -> {
                // Uses the trip-detail feature scope, unlike the other screens. Tapping a service
                // opens the old service detail as a modal carrying a ServiceFeatureContext with
                // the trip id, cancel flag, trip status and service.
                val feature = tripDetailsFeatureScope.createTripDetail(
                    componentContext,
                    config.tripId,
                    { tripId, canBeCancelled, tripStatus, service ->
                        modalNavigation.pushNew(
                            Modal.OldServiceDetail(ServiceFeatureContext(tripId, canBeCancelled, tripStatus, service))
                        )
                    }
                ) {
                    primaryNavigation.pop()
                }
                UiComposeProvider { feature.Render() }
            }

            is Screen.ServiceDetail -> {
                // The richest screen in this stack. Its callbacks fan out to analytics, employees,
                // hotel info, an in-app map, an external map link, transfers, taxi vouchers, and
                // the change and annulation modals.
                val detail = tripsFeatureScope.createTripServiceDetail(
                    componentContext = componentContext,
                    tripId = config.tripId,
                    serviceId = config.serviceId,
                    serviceType = config.serviceType,
                    onClose = primaryNavigation::pop,
                    onAnalyticSelect = { serviceId, tripId, initialAnalytics, initialTags ->
                        primaryNavigation.pushNew(
                            Screen.OpenAnalyticList(serviceId, tripId, initialAnalytics, initialTags)
                        )
                    },
                    onEmployeesList = { tripId, serviceId ->
                        primaryNavigation.pushNew(Screen.EmployeesList(tripId, serviceId))
                    },
                    onEmployee = { tripId, serviceId, employeeId ->
                        primaryNavigation.pushNew(Screen.EmployeeDetails(employeeId, tripId, serviceId))
                    },
                    onChange = { tripId, serviceId, serviceType ->
                        modalNavigation.pushNew(
                            Modal.TripServiceAction(TripServiceActionData.TripAction.CHANGE, serviceId, tripId, serviceType)
                        )
                    },
                    onAddAirService = { primaryNavigation.pushNew(Screen.AirAdditionalItems) },
                    onHotelInfo = { hotelId, title ->
                        primaryNavigation.pushNew(Screen.HotelInfo(hotelId, title))
                    },
                    onOpenMap = { lat, lon ->
                        deepLinkStore.tryEmit(DeepLink.ExternalLink.Geo(lat, lon))
                    },
                    onOpenMapScreen = { longitude, latitude ->
                        primaryNavigation.pushNew(Screen.HotelMap(latitude, longitude, true))
                    },
                    onTransferDetails = {
                        primaryNavigation.pushNew(Screen.TransferDetails(it))
                    },
                    onTaxiVoucherTrips = {
                        primaryNavigation.pushNew(Screen.TaxiVoucherOperations(it))
                    },
                    onRefund = {
                        modalNavigation.pushNew(Modal.ServiceAnnulation(config.tripId, it))
                    }
                )
                UiComposeProvider { detail.Render() }
            }

            is Screen.OpenAnalyticList -> {
                // Analytic picks push AnalyticSelect bound to SettingAnalyticPlace.Service with
                // both trip and service ids. Tag picks push TagSelect with the initial tag ids the
                // callback supplies.
                val component = tripsFeatureScope.createAnalyticsList(
                    componentContext = componentContext,
                    serviceId = config.serviceId,
                    tripId = config.tripId,
                    initialAnalytics = config.initialAnalytics,
                    initialTags = config.initialTags,
                    onSelectAnalytic = { tripId, serviceId, analytic, analyticListId ->
                        primaryNavigation.pushNew(
                            Screen.AnalyticSelect(analytic, analyticListId, SettingAnalyticPlace.Service(tripId, serviceId))
                        )
                    },
                    onTagsSelect = { tripId, serviceId, initialTags ->
                        primaryNavigation.pushNew(Screen.TagSelect(initialTags, tripId, serviceId))
                    },
                    onClose = primaryNavigation::pop
                )
                UiComposeProvider { component.Render() }
            }

            Screen.AirAdditionalItems -> {
                // Both air screens take only the child context, so nothing here closes them;
                // leaving them relies on the stack's back handling or on the feature itself.
                val items = tripsFeatureScope.createAirAdditionalItems(componentContext)
                UiComposeProvider { items.Render() }
            }

            Screen.SettingAirMessage -> {
                val message = tripsFeatureScope.createSettingAirMessage(componentContext)
                UiComposeProvider { message.Render() }
            }

            is Screen.HotelInfo -> {
                // Hosts a nested coordinator as one entry of this stack. Its onClose pops that
                // whole entry from the primary stack.
                val coordinator = hotelInfoCoordinatorCreator.invoke(
                    componentContext,
                    params = HotelInfoCoordinator.Params(
                        onClose = { primaryNavigation.pop() },
                        hotelId = config.hotelId,
                        title = config.title
                    )
                )
                UiComposeProvider { coordinator.Render() }
            }

            is Screen.HotelMap -> {
                // The booking API builds the map component and also renders it, so this
                // coordinator never calls the component's UI directly.
                val component = bookingFeatureApi.makeHotelMap(
                    context = componentContext,
                    latitude = config.latitude,
                    longitude = config.longitude,
                    visibleLocationFixButton = config.visibleLocationFixButton,
                    onClose = { primaryNavigation.pop() }
                )
                UiComposeProvider { bookingFeatureApi.Render(component) }
            }

            is Screen.TransferDetails -> {
                // The whole transfer object travels in the configuration, so it is serialized with
                // the stack state rather than reloaded by id.
                val details = tripsFeatureScope.createTransferDetails(
                    componentContext,
                    onClose = { primaryNavigation.pop() },
                    transfer = config.transfer
                )
                UiComposeProvider { details.Render() }
            }

            is Screen.TaxiVoucherOperations -> {
                // The operation list is stored in the configuration as well and is restored with
                // the stack.
                val operations = tripsFeatureScope.createTaxiVoucherOperations(
                    componentContext,
                    onClose = { primaryNavigation.pop() },
                    operations = config.operations
                )
                UiComposeProvider { operations.Render() }
            }
        }

    /**
     * Called by the modal childStack for each Modal configuration. Every modal closes itself by
     * popping modalNavigation, which returns the overlay to whatever lies below, ultimately
     * Modal.Empty.
     */
    private fun createModalChild(config: Modal, componentContext: ComponentContext): UiComposeProvider {
        return when (config) {
            // Empty is the root of the modal stack and composes nothing, so the screen beneath
            // stays uncovered.
            Modal.Empty -> UiComposeProvider { }
            is Modal.TripServiceAction -> {
                // Serves both the CHANGE action pushed from the detail screens and the REFUND
                // action pushed from the annulation modal.
                val feature = tripsFeatureScope.createTripServiceAction(
                    componentContext = componentContext,
                    action = config.action,
                    serviceId = config.serviceId,
                    tripId = config.tripId,
                    serviceType = config.serviceType,
                    onClose = modalNavigation::pop,
                )
                UiComposeProvider { feature.Render() }
            }
            is Modal.ServiceAnnulation -> {
                val feature = tripsFeatureScope.createServiceAnnulation(
                    componentContext = componentContext,
                    tripId = config.tripId,
                    service = config.service,
                    onClose = modalNavigation::pop,
                    // Replaces the annulation modal with the refund action modal.
                    onChat = { serviceId, tripId, serviceType ->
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
                UiComposeProvider { feature.Render() }
            }
            is Modal.OldServiceDetail -> {
                // The old service detail gets its whole context from the configuration, which must
                // therefore be serializable.
                val feature = tripDetailsFeatureScope.createServiceDetail(
                    componentContext = componentContext,
                    featureContext = config.context,
                    onCancel = { modalNavigation.pop() },
                )
                UiComposeProvider { feature.Render() }
            }
            is Modal.Filter -> {
                // The old list's filter receives its checked employees through the configuration
                // and closes by popping the overlay.
                val feature = tripsFeatureScope.filter(
                    componentContext = componentContext,
                    checkedEmployees = config.checkedEmployees,
                    onCancel = {
                        modalNavigation.pop()
                    },
                )
                UiComposeProvider { feature.Render() }
            }
        }
    }

    /**
     * Shared by AnalyticSelect and by the NewAnalytic restore path, so both build the analytic
     * selection component with the same arguments from one configuration.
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
        settingAnalyticPlace = screen.settingAnalyticPlace,
        onClose = onClose,
        onOpenNewAnalytic = onOpenNewAnalytic,
    )

    /**
     * Construction-time input; newTripsVisible only picks the root screen of the primary stack.
     */
    data class Params(
        val newTripsVisible: Boolean
    )

    /**
     * Configurations of the primary stack. They are compared by equality, which pushNew relies on,
     * and serialized for state saving. Object cases carry no data, and data classes carry
     * everything their screen needs to be rebuilt.
     */
    @Serializable
    sealed class Screen {
        @Serializable
        data object AirAdditionalItems : Screen()

        @Serializable
        data class AnalyticSelect(
            val analytic: AnalyticsItem,
            val selectedValue: Long?,
            val settingAnalyticPlace: SettingAnalyticPlace,
        ) : Screen()

        @Serializable
        data class DownloadPlan(
            val tripId: Long,
        ) : Screen()

        @Serializable
        data class EmployeesList(
            val tripId: Long,
            val serviceId: Long,
        ) : Screen()

        @Serializable
        data class EmployeeDetails(
            val employeeId: Int,
            val tripId: Long,
            val serviceId: Long,
        ) : Screen()

        @Serializable
        data class HotelInfo(
            val hotelId: Int,
            val title: String,
        ) : Screen()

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

        @Serializable
        data class NewFilterCompanies(
            val departmentIds: List<Long>,
            val companies: List<Long>,
            val selectedCompanies: List<Long>,
            val selectedDepartments: List<Long>
        ) : Screen()

        @Serializable
        data class OldTripDetail(val tripId: Long) : Screen()

        @Serializable
        data class NewFilterSearch(
            val searchType: SearchType,
            val items: List<Item>,
            val initialValues: List<Item>,
        ) : Screen()

        @Serializable
        data object NewTripList : Screen()

        @Serializable
        data object OldList : Screen()

        @Serializable
        data object NewTag : Screen()

        @Serializable
        data class RenameTrip(val id: Long, val name: String) : Screen()

        @Serializable
        data class OpenAnalyticList(val serviceId: Long, val tripId: Long, val initialAnalytics: List<Long>, val initialTags: List<TagDto>) : Screen()

        @Serializable
        data class ServiceDetail(val tripId: Long, val serviceId: Long, val serviceType : TripServicePartResponse.Type): Screen()
        @Serializable
        data object SettingAirMessage : Screen()

        @Serializable
        data class TagSelect(val initialTags: List<Long>, val tripId: Long, val serviceId: Long) : Screen()

        @Serializable
        data class TransferDetails(
            val transfer: NewTripServicePartResponse.Transfer,
        ) : Screen()

        @Serializable
        data class TaxiVoucherOperations(
            val operations: List<NewTripServicePartResponse.TaxiVoucher.Voucher.Operation>,
        ) : Screen()

        @Serializable
        data class TripDetails(
            val id: Long,
        ) : Screen()
    }

    /**
     * Configurations of the overlay stack, serialized under their own router key, separate from
     * Screen.
     */
    @Serializable
    sealed class Modal {
        @Serializable
        data object Empty : Modal()

        @Serializable
        data class OldServiceDetail(val context: ServiceFeatureContext) : Modal()

        @Serializable
        data class ServiceAnnulation(
            val tripId: Long,
            val service: NewTripDetailItemPartResponse,
        ) : Modal()

        @Serializable
        data class TripServiceAction(val action: TripServiceActionData.TripAction, val serviceId: Long, val tripId: Long, val serviceType: TripServicePartResponse.Type) : Modal()

        @Serializable
        data class Filter(
            val checkedEmployees: List<TripEmployeeResponsePart>
        ) : Modal()
    }
}
