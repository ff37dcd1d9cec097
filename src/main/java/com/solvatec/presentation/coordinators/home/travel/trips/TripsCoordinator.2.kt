package com.solvatec.presentation.coordinators.home.travel.trips

import com.arkivanov.decompose.ComponentContext
import com.arkivanov.decompose.router.stack.StackNavigation
import com.arkivanov.decompose.router.stack.pop
import com.arkivanov.decompose.router.stack.pushNew
import com.solvatec.core.deep_link_store.DeepLink
import com.solvatec.core.deep_link_store.DeepLinkStore
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.specs.trips.bodies.TripServiceActionData
import com.solvatec.feature.booking.BookingFeatureApi
import com.solvatec.feature.tripdetail.TripDetailsFeatureScope
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceFeatureContext
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.analytic.select.analytic.store.SettingAnalyticPlace
import com.solvatec.presentation.coordinators.home.hotel.HotelInfoCoordinator
import io.github.quarito.keemun.decompose.owners.CoroutineScopeOwner
import stg.coordinator.NavigationCoordinatorWithParamsCreator
import stg.coordinator.NavigationTabCoordinatable
import stg.coordinator.UiComposeProvider

/**
 * Maps each Screen config to its UI and owns two stacks. Screens go on primaryNavigation, which
 * the tab exposes. Overlays such as filters, service actions and annulation go on the private
 * modalNavigation.
 */
class TripsCoordinator(
    componentContext: ComponentContext,
    private val tripsFeatureScope: TripsFeatureScope,
    private val tripDetailFeatureApi: TripDetailsFeatureScope,
    private val hotelInfoCoordinatorCreator: NavigationCoordinatorWithParamsCreator<HotelInfoCoordinator, HotelInfoCoordinator.Params>,
    private val bookingFeatureApi: BookingFeatureApi,
    private val featureTogglingService: FeatureTogglingService,
    private val deepLinkStore: DeepLinkStore
) : NavigationTabCoordinatable, ComponentContext by componentContext, CoroutineScopeOwner {

    /**
     * Each call builds a fresh feature bound to the child's componentContext, so the feature lives
     * only as long as that stack entry. Callbacks only push or pop configs and never hold other
     * screens.
     */
    fun createPrimaryChild(config: Screen, componentContext: ComponentContext): UiComposeProvider =
        when (config) {
            // The old list opens its filter as a modal, while NewTripList pushes NewFilter onto
            // the primary stack instead.
            Screen.OldList -> {
                val feature = tripsFeatureScope.list(
                    componentContext,
                    onFilterClick = {
                        modalNavigation.pushNew(Modal.Filter(it))
                    },
                    onTripDetailsClick = {
                        primaryNavigation.pushNew(Screen.OldTripDetail(it))
                    }
                )
                UiComposeProvider { feature.Content() }
            }

            Screen.NewTripList -> {
                val feature = tripsFeatureScope.createListTrips(
                    componentContext = componentContext,
                    onTripDetailsClick = {
                        val newDetails = featureTogglingService
                            .observeEnabled(ServerFeatureToggles.newTripDetailVisible)
                            .value
                        if (newDetails) {
                            primaryNavigation.pushNew(Screen.TripDetails(it))
                        } else {
                            primaryNavigation.pushNew(Screen.OldTripDetail(it))
                        }
                    },
                    onRenameTripClick = { tripId, name ->
                        primaryNavigation.pushNew(Screen.RenameTrip(tripId, name))
                    },
                    onFilterClick = {
                        primaryNavigation.pushNew(Screen.NewFilter)
                    },
                    onDownloadPlanClick = {
                        primaryNavigation.pushNew(Screen.DownloadPlan(it))
                    }
                )
                UiComposeProvider { feature.Content() }
            }

            Screen.NewFilter -> {
                val feature = tripsFeatureScope.createFilter(
                    onAllCompanies = { companies, departments, selectedCompanies, selectedDepartments ->
                        primaryNavigation.pushNew(
                            Screen.NewFilterCompanies(
                                departmentIds = departments,
                                companies = companies,
                                selectedCompanies = selectedCompanies,
                                selectedDepartments = selectedDepartments
                            )
                        )
                    },
                    onBackPress = { primaryNavigation.pop() },
                    onAutocomplete = { type, items, values ->
                        primaryNavigation.pushNew(Screen.NewFilterSearch(type, items, values))
                    },
                    componentContext = componentContext
                )
                UiComposeProvider { feature.Content() }
            }

            is Screen.NewFilterCompanies -> {
                // Done and back both just pop. Nothing is handed back to the filter screen here.
                val feature = tripsFeatureScope.createCompaniesFilter(
                    componentContext = componentContext,
                    companies = config.companies,
                    departmentIds = config.departmentIds,
                    selectedCompanies = config.selectedCompanies,
                    selectedDepartments = config.selectedDepartments,
                    onBackPress = { primaryNavigation.pop() },
                    onDone = { primaryNavigation.pop() }
                )
                UiComposeProvider { feature.Content() }
            }

            is Screen.NewFilterSearch -> {
                // As with the companies filter, onDone and onBackPress behave the same from the
                // coordinator's side.
                val feature = tripsFeatureScope.createAutocompleteFilter(
                    componentContext = componentContext,
                    searchType = config.searchType,
                    items = config.items,
                    initialValues = config.initialValues,
                    onBackPress = { primaryNavigation.pop() },
                    onDone = { primaryNavigation.pop() }
                )
                UiComposeProvider { feature.Content() }
            }

            is Screen.TripDetails -> {
                // Annulation uses config.id, the trip this screen was opened for, not an id
                // supplied by the callback.
                val details = tripsFeatureScope.createDetailsFeature(
                    tripId = config.id,
                    componentContext = componentContext,
                    onBackPress = { primaryNavigation.pop() },
                    onRenameTripClick = { id, name ->
                        primaryNavigation.pushNew(Screen.RenameTrip(id, name))
                    },
                    onEmployeesClick = { tripId, serviceId ->
                        primaryNavigation.pushNew(Screen.EmployeesList(tripId, serviceId))
                    },
                    onEmployeeClick = { tripId, serviceId, employeeId ->
                        primaryNavigation.pushNew(Screen.EmployeeDetails(employeeId, tripId, serviceId))
                    },
                    onAnalyticSelectClick = { analytic, analyticListId, tripId ->
                        primaryNavigation.pushNew(
                            Screen.AnalyticSelect(
                                initialAnalytics = analytic,
                                analyticListId = analyticListId,
                                analyticsPlace = SettingAnalyticPlace.Trip(
                                    tripId = tripId
                                )
                            )
                        )
                    },
                    onDownloadPlanClick = {
                        primaryNavigation.pushNew(Screen.DownloadPlan(it))
                    },
                    onServiceDetailClick = { tripId, serviceId, serviceType ->
                        primaryNavigation.pushNew(Screen.ServiceDetail(tripId, serviceId, serviceType))
                    },
                    onServiceActionClick = { tripId, serviceId, serviceType ->
                        modalNavigation.pushNew(
                            Modal.TripServiceAction(TripServiceActionData.TripAction.CHANGE, serviceId, tripId, serviceType)
                        )
                    },
                    onAirAdditionalItemsClick = {
                        primaryNavigation.pushNew(Screen.AirAdditionalItems)
                    },
                    onAnnulationClick = {
                        modalNavigation.pushNew(Modal.ServiceAnnulation(config.id, it))
                    },
                )
                UiComposeProvider { details.Content() }
            }

            is Screen.EmployeesList -> {
                // EmployeeDetails takes employeeId first, then tripId and serviceId. This differs
                // from the callback's order.
                val list = tripsFeatureScope.employeesList(
                    componentContext = componentContext,
                    tripId = config.tripId,
                    serviceId = config.serviceId,
                    onBackPress = { primaryNavigation.pop() },
                    onItemClick = { tripId, serviceId, employeeId ->
                        primaryNavigation.pushNew(Screen.EmployeeDetails(employeeId, tripId, serviceId))
                    }
                )
                UiComposeProvider { list.Content() }
            }

            is Screen.EmployeeDetails -> {
                // Back is a bound reference to pop, so the employee screen can only return one
                // step.
                val details = tripsFeatureScope.employeeDetails(
                    componentContext = componentContext,
                    employeeId = config.employeeId,
                    tripId = config.tripId,
                    serviceId = config.serviceId,
                    navigation = primaryNavigation::pop,
                )
                UiComposeProvider { details.Content() }
            }

            is Screen.AnalyticSelect -> {
                // The created component is handed on to the new-analytic screen it opens.
                lateinit var component: TripsFeatureScope.AnalyticSelect
                // The callback reads component, so it must be declared before assignment. If
                // createComponent ran the callback while still constructing, the lateinit read
                // would throw UninitializedPropertyAccessException.
                component = createComponent(config, componentContext, primaryNavigation::pop) {
                    primaryNavigation.pushNew(Screen.NewAnalytic(config, component))
                }
                UiComposeProvider { component.Content() }
            }

            is Screen.NewAnalytic -> {
                // When no component was passed along, a new one is built from the stored
                // AnalyticSelect config. Its next-step callback does nothing, so this fallback can
                // never push a further NewAnalytic.
                val component = config.component ?: createComponent(config.config, componentContext, { primaryNavigation.pop() }, {})

                UiComposeProvider {
                    component.Content()
                }
            }

            Screen.NewTag -> {
                val tag = tripsFeatureScope.createNewTag(componentContext, onBackPress = { primaryNavigation.pop() })
                UiComposeProvider { tag.Content() }
            }

            is Screen.TagSelect -> {
                // The new-tag screen is pushed on top of tag selection. Popping it returns here.
                val select = tripsFeatureScope.createTagSelect(
                    componentContext,
                    config.initialTags,
                    onBackPress = { primaryNavigation.pop() },
                    serviceId = config.serviceId,
                    tripId = config.tripId,
                    onNewTagClick = { primaryNavigation.pushNew(Screen.NewTag) }
                )
                UiComposeProvider { select.Content() }
            }

            is Screen.RenameTrip -> {
                val rename = tripsFeatureScope.createTripRename(
                    componentContext,
                    config.id,
                    config.name,
                    { primaryNavigation.pop() }
                )
                UiComposeProvider { rename.Content() }
            }

            is Screen.DownloadPlan -> {
                val plan = tripsFeatureScope.createDownloadTripPlan(
                    componentContext,
                    config.tripId
                ) {
                    primaryNavigation.pop()
                }
                UiComposeProvider { plan.Content() }
            }

            is Screen.OldTripDetail -> {
                // The old trip detail opens service details as a modal built from
                // ServiceFeatureContext, not as a primary screen.
                val feature = tripDetailFeatureApi.createTripDetail(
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
                UiComposeProvider { feature.Content() }
            }

            is Screen.ServiceDetail -> {
                val detail = tripsFeatureScope.createTripServiceDetail(
                    componentContext = componentContext,
                    tripId = config.tripId,
                    serviceId = config.serviceId,
                    initialAnalyticIds = config.serviceType,
                    onBackPress = primaryNavigation::pop,
                    onAnalyticSelectClick = { tripId, serviceId, initialAnalytics, initialTags ->
                        primaryNavigation.pushNew(
                            Screen.OpenAnalyticList(tripId, serviceId, initialAnalytics, initialTags)
                        )
                    },
                    onEmployeesClick = { tripId, serviceId ->
                        primaryNavigation.pushNew(Screen.EmployeesList(tripId, serviceId))
                    },
                    onEmployeeClick = { tripId, serviceId, employeeId ->
                        primaryNavigation.pushNew(Screen.EmployeeDetails(employeeId, tripId, serviceId))
                    },
                    onServiceActionClick = { tripId, serviceId, serviceType ->
                        modalNavigation.pushNew(
                            Modal.TripServiceAction(TripServiceActionData.TripAction.CHANGE, serviceId, tripId, serviceType)
                        )
                    },
                    onNavigateAdditionalItems = { primaryNavigation.pushNew(Screen.AirAdditionalItems) },
                    onNavigateHotel = { hotelId, title ->
                        primaryNavigation.pushNew(Screen.HotelInfo(hotelId, title))
                    },
                    onNavigateMap = { lat, lon ->
                        deepLinkStore.tryEmit(DeepLink.ExternalLink.Geo(lat, lon))
                    },
                    onNavigateMapLocal = { lat, lon ->
                        primaryNavigation.pushNew(Screen.HotelMap(lon, lat, true))
                    },
                    onNavigateTransfer = {
                        primaryNavigation.pushNew(Screen.TransferDetails(it))
                    },
                    onNavigateTaxiVoucher = {
                        primaryNavigation.pushNew(Screen.TaxiVoucherOperations(it))
                    },
                    onAnnulationClick = {
                        modalNavigation.pushNew(Modal.ServiceAnnulation(config.tripId, it))
                    }
                )
                UiComposeProvider { detail.Content() }
            }

            is Screen.OpenAnalyticList -> {
                val component = tripsFeatureScope.createAnalyticsList(
                    componentContext = componentContext,
                    serviceId = config.serviceId,
                    tripId = config.tripId,
                    initialAnalytics = config.initialAnalytics,
                    initialTags = config.initialTags,
                    onOpenAnalyticDetail = { tripId, serviceId, analytic, analyticListId ->
                        primaryNavigation.pushNew(
                            Screen.AnalyticSelect(analytic, analyticListId, SettingAnalyticPlace.Service(tripId, serviceId))
                        )
                    },
                    onOpenTag = { serviceId, tripId, initialTags ->
                        primaryNavigation.pushNew(Screen.TagSelect(initialTags, serviceId, tripId))
                    },
                    onBackPress = primaryNavigation::pop
                )
                UiComposeProvider { component.Content() }
            }

            // No back callback is supplied for this screen or SettingAirMessage, so the
            // coordinator never pops on their behalf.
            Screen.AirAdditionalItems -> {
                val items = tripsFeatureScope.createAirAdditionalItems(componentContext)
                UiComposeProvider { items.Content() }
            }

            Screen.SettingAirMessage -> {
                val message = tripsFeatureScope.createSettingAirMessage(componentContext)
                UiComposeProvider { message.Content() }
            }

            is Screen.HotelInfo -> {
                // Hotel info is a nested coordinator. Its back action pops this coordinator's
                // primary stack.
                val coordinator = hotelInfoCoordinatorCreator.invoke(
                    componentContext,
                    params = HotelInfoCoordinator.Params(
                        onBackPress = { primaryNavigation.pop() },
                        hotelId = config.hotelId,
                        title = config.title
                    )
                )
                UiComposeProvider { coordinator.Content() }
            }

            is Screen.HotelMap -> {
                val component = bookingFeatureApi.makeHotelMap(
                    context = componentContext,
                    latitude = config.latitude,
                    longitude = config.longitude,
                    visibleLocationFixButton = config.visibleLocationFixButton,
                    onBackPress = { primaryNavigation.pop() }
                )
                UiComposeProvider { component.Content() }
            }

            is Screen.TransferDetails -> {
                val details = tripsFeatureScope.createTransferDetails(
                    componentContext,
                    onBackPress = { primaryNavigation.pop() },
                    data = config.transfer
                )
                UiComposeProvider { details.Content() }
            }

            is Screen.TaxiVoucherOperations -> {
                val operations = tripsFeatureScope.createTaxiVoucherOperations(
                    componentContext,
                    onBackPress = { primaryNavigation.pop() },
                    data = config.operations
                )
                UiComposeProvider { operations.Content() }
            }
        }

    /**
     * This stack is overridden from NavigationTabCoordinatable, so the tab container drives this
     * stack's children.
     */
    override val primaryNavigation = StackNavigation<Screen>()

    /**
     * Private, so only callbacks created in this class can push modal configs.
     */
    private val modalNavigation = StackNavigation<Modal>()
}
