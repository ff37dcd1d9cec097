package com.solvatec.feature.trips

import android.content.Context
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.common.dto.TripServicePartResponse
import com.solvatec.core.network.specs.analytics.responses.AnalyticsItem
import com.solvatec.core.network.specs.tags.dto.TagDto
import com.solvatec.core.network.specs.trips.bodies.TripServiceActionData
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailItemPartResponse
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripServicePartResponse
import com.solvatec.feature.trips.air_add_service.select_service.store.airAdditionalItemsEffectHandler
import com.solvatec.feature.trips.air_add_service.select_service.store.airAdditionalItemsStateTransform
import com.solvatec.feature.trips.air_add_service.select_service.store.airAdditionalItemsStoreParams
import com.solvatec.feature.trips.air_add_service.set_message.store.settingAirMessageEffectHandler
import com.solvatec.feature.trips.air_add_service.set_message.store.settingAirMessageStateTransform
import com.solvatec.feature.trips.air_add_service.set_message.store.settingAirMessageStoreParams
import com.solvatec.feature.trips.annulation.store.ServiceAnnulationOutputEvent
import com.solvatec.feature.trips.annulation.store.serviceAnnulationEffectHandler
import com.solvatec.feature.trips.annulation.store.serviceAnnulationStateTransform
import com.solvatec.feature.trips.annulation.store.serviceAnnulationStoreParams
import com.solvatec.feature.trips.analytic.list.feature.OutputEvent
import com.solvatec.feature.trips.analytic.list.feature.analyticsEffectHandler
import com.solvatec.feature.trips.analytic.list.feature.analyticsFeatureParams
import com.solvatec.feature.trips.analytic.list.feature.analyticsStateTransform
import com.solvatec.feature.trips.common.store.DetailTripStore
import com.solvatec.feature.trips.common.store.TripsStore
import com.solvatec.feature.trips.service_detail.store.serviceDetailEffectHandler
import com.solvatec.feature.trips.service_detail.store.serviceDetailStateTransform
import com.solvatec.feature.trips.service_detail.store.serviceDetailStoreParams
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.taxiVoucherEffectHandler
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.taxiVoucherStateTransform
import com.solvatec.feature.trips.service_detail.taxi_voucher.store.taxiVoucherStoreParams
import com.solvatec.feature.trips.service_detail.transfer_details.feature.transferDetailsEffectHandler
import com.solvatec.feature.trips.service_detail.transfer_details.feature.transferDetailsFeatureParams
import com.solvatec.feature.trips.service_detail.transfer_details.feature.transferDetailsStateTransform
import com.solvatec.feature.trips.trip_service_action.store.tripServiceActionEffectHandler
import com.solvatec.feature.trips.trip_service_action.store.tripServiceActionStateTransform
import com.solvatec.feature.trips.trip_service_action.store.tripServiceActionStoreParams
import io.github.quarito.keemun.core.connector.FeatureParams
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.AccountAnalyticsStore
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.AccountTagsStore
import today.solvatec.core.entity_store.stores.lce_stores.ConstantsStore

// Creates the components of the trips feature and routes their output events
// to the given callbacks.
class TripsFeatureScope(
    private val networkService: NetworkService,
    private val analyticsService: AnalyticsService,
    private val resourceManager: ResourceManager,
    private val tripsStoreProvider: () -> TripsStore,
    private val detailTripStore: DetailTripStore,
    private val accountAnalyticsStore: AccountAnalyticsStore,
    private val accountTagsStore: AccountTagsStore,
    private val inAppNotificationService: InAppNotificationService,
    private val accountStore: AccountStore,
    private val constantsStore: ConstantsStore,
    private val context: Context,
    private val featureTogglingService: FeatureTogglingService
) {
    
    /**
     * Builds the analytics list for one service of one trip. The initial analytics ids and tags
     * seed the store state. Tag changes are reported through onTagsSelect, and that list may be
     * null.
     */
    fun createAnalyticsList(
        componentContext: ComponentContext,
        serviceId: Long,
        tripId: Long,
        initialAnalytics: List<Long>,
        initialTags: List<TagDto>,
        onSelectAnalytic: (tripId: Long, serviceId: Long, analytic: AnalyticsItem, currentItemId: Long) -> Unit,
        onTagsSelect: (tripId: Long, serviceId: Long, tags: List<Long>?) -> Unit,
        onClose: () -> Unit
    ): AnalyticsComponent {
        // The effect handler reads and writes the account tags, the account analytics and the
        // detail trip store.
        val params = analyticsFeatureParams(
            serviceId = serviceId,
            tripId = tripId,
            initialStateAnalytics = initialAnalytics,
            initialStateTags = initialTags,
            effectHandler = analyticsEffectHandler(
                updateTagsStore = accountTagsStore,
                accountAnalyticsStore = accountAnalyticsStore,
                tripsStore = detailTripStore,
                onOutputEvent = { event: OutputEvent ->
                    when (event) {
                        // Back and save both only close the screen. Nothing from the edit is
                        // handed to the caller, so whatever save changes must already be in the
                        // stores given to the effect handler.
                        OutputEvent.OnBackClick -> onClose()
                        OutputEvent.OnSaveClick -> onClose()
                        is OutputEvent.OnTagsClick -> onTagsSelect(
                            event.tripId,
                            event.serviceId,
                            event.tags
                        )

                        is OutputEvent.OpenAnalytic -> {
                            // The event's currentValue goes into the currentItemId parameter.
                            onSelectAnalytic(
                                event.tripId,
                                event.serviceId,
                                event.analytic,
                                event.currentValue
                            )
                        }
                    }
                }
            ),
        )

        // FeatureParams pairs the store params with the transform that turns store state into the
        // state the component exposes.
        return AnalyticsComponent(
            componentContext = componentContext,
            params = FeatureParams(
                storeParams = params,
                stateTransform = analyticsStateTransform()
            )
        )
    }

    /**
     * Builds the detail screen for one service. serviceType is only the initial type; the store
     * may replace it once the service loads. Each output event maps to exactly one callback.
     */
    fun createTripServiceDetail(
        componentContext: ComponentContext,
        tripId: Long,
        serviceId: Long,
        serviceType: TripServicePartResponse.Type,
        onClose: () -> Unit,
        onAnalyticSelect: (serviceId: Long, tripId: Long, initialAnalytics: List<Long>, initialTags: List<TagDto>) -> Unit,
        onEmployeesList: (tripId: Long, serviceId: Long) -> Unit,
        onEmployee: (tripId: Long, serviceId: Long, employeeId: Int) -> Unit,
        onChange: (tripId: Long, serviceId: Long, type: TripServicePartResponse.Type) -> Unit,
        onAddAirService: () -> Unit,
        onHotelInfo: (hotelId: Int, title: String) -> Unit,
        onOpenMap: (latitude: Double, longitude: Double) -> Unit,
        onOpenMapScreen: (longitude: Double, latitude: Double) -> Unit,
        onTransferDetails: (transfer: NewTripServicePartResponse.Transfer) -> Unit,
        onTaxiVoucherTrips: (operation: List<NewTripServicePartResponse.TaxiVoucher.Voucher.Operation>) -> Unit,
        onRefund: (service: NewTripDetailItemPartResponse) -> Unit
    ): ServiceDetail {
        // This handler uses the trips and hotels APIs, feature toggles, the constants store and
        // the Android context, so this is the widest set of dependencies in the scope.
        val params = serviceDetailStoreParams(
            tripId = tripId,
            serviceId = serviceId,
            initialServiceType = serviceType,
            effectHandler = serviceDetailEffectHandler(
                context = context,
                tripsAPI = networkService.trips,
                hotelsApi = networkService.hotels,
                featureTogglingService = featureTogglingService,
                tripsStore = detailTripStore,
                accountAnalyticsStore = accountAnalyticsStore,
                inAppNotificationService = inAppNotificationService,
                analyticsService = analyticsService,
                resourceManager = resourceManager,
                constantsStore = constantsStore,
                onOutputEvent = { event ->
                    when (event) {
                        // Close goes straight to onClose. The store is not touched here.
                        ServiceDetail.ServiceDetailOutputEvent.Close -> onClose()
                        is ServiceDetail.ServiceDetailOutputEvent.OpenAnalyticSelect -> {
                            // This callback takes serviceId before tripId, the opposite of the
                            // other callbacks in this scope. Swapping the arguments would still
                            // compile because both are Long.
                            onAnalyticSelect(
                                event.serviceId,
                                event.tripId,
                                event.initialAnalytics,
                                event.initialTags
                            )
                        }
                        is ServiceDetail.ServiceDetailOutputEvent.OpenEmployeesDetails -> {
                            // Employee ids are Int while trip and service ids are Long.
                            onEmployee.invoke(
                                event.tripId,
                                event.serviceId,
                                event.employeeId
                            )
                        }
                        is ServiceDetail.ServiceDetailOutputEvent.OpenEmployeesList -> {
                            onEmployeesList.invoke(
                                event.tripId,
                                event.serviceId
                            )
                        }
                        // This event carries no data. The change screen gets the ids and the type
                        // given to createTripServiceDetail, so it sees the type the screen opened
                        // with, not any type the store learned later.
                        ServiceDetail.ServiceDetailOutputEvent.OpenChangeService -> {
                            onChange.invoke(
                                tripId,
                                serviceId,
                                serviceType
                            )
                        }
                        ServiceDetail.ServiceDetailOutputEvent.OpenOnAddAirService -> {
                            onAddAirService.invoke()
                        }
                        is ServiceDetail.ServiceDetailOutputEvent.OpenHotelInfo -> {
                            onHotelInfo.invoke(
                                event.hotelId,
                                event.title
                            )
                        }
                        is ServiceDetail.ServiceDetailOutputEvent.OpenMap -> onOpenMap(event.latitude, event.longitude)
                        is ServiceDetail.ServiceDetailOutputEvent.OpenMapScreen -> onOpenMapScreen(event.longitude, event.latitude)
                        is ServiceDetail.ServiceDetailOutputEvent.OpenDetails -> onTransferDetails.invoke(event.transfer)
                        is ServiceDetail.ServiceDetailOutputEvent.OpenTaxiTrips -> onTaxiVoucherTrips.invoke(event.operations)
                        is ServiceDetail.ServiceDetailOutputEvent.OpenRefund -> onRefund.invoke(event.service)
                    }
                }
            ),
        )

        return ServiceDetail(
            componentContext = componentContext,
            params = FeatureParams(
                storeParams = params,
                stateTransform = serviceDetailStateTransform(resourceManager)
            )
        )
    }

    /**
     * Builds the screen that carries out the given trip action on one service. Its only output is
     * Close, so the caller learns nothing about the result beyond the screen closing.
     */
    fun createTripServiceAction(
        componentContext: ComponentContext,
        action: TripServiceActionData.TripAction,
        serviceId: Long,
        tripId: Long,
        serviceType: TripServicePartResponse.Type,
        onClose: () -> Unit
    ): TripServiceAction {
        // The effect handler gets the account store in addition to the detail trip store.
        val params = tripServiceActionStoreParams(
            action = action,
            serviceId = serviceId,
            tripId = tripId,
            type = serviceType,
            effectHandler = tripServiceActionEffectHandler(
                tripsApi = networkService.trips,
                detailTripStore = detailTripStore,
                accountStore = accountStore,
                inAppNotificationService = inAppNotificationService,
                analyticsService = analyticsService,
                resourceManager = resourceManager,
                onOutputEvent = { event ->
                    when (event) {
                        // Close is the only output event, so the when has a single branch.
                        TripServiceAction.TripServiceActionOutputEvent.Close -> onClose()
                    }
                }
            )
        )

        return TripServiceAction(
            componentContext = componentContext,
            params = FeatureParams(
                storeParams = params,
                stateTransform = tripServiceActionStateTransform(resourceManager)
            )
        )
    }

    /**
     * The caller passes only the component context. The effect handler is built with no stores,
     * APIs or output callback.
     */
    fun createAirAdditionalItems(
        componentContext: ComponentContext
    ): AirAdditionalItems {
        val params = airAdditionalItemsStoreParams(
            effectHandler = airAdditionalItemsEffectHandler()
        )

        return AirAdditionalItems(
            componentContext = componentContext,
            params = FeatureParams(
                storeParams = params,
                stateTransform = airAdditionalItemsStateTransform()
            )
        )
    }

    /**
     * The operations list goes into the store unchanged. This scope does not fetch or filter it.
     */
    fun createTaxiVoucherOperations(
        componentContext: ComponentContext,
        onClose: () -> Unit,
        operations: List<NewTripServicePartResponse.TaxiVoucher.Voucher.Operation>
    ): TaxiVoucherOperations {
        val params = taxiVoucherStoreParams(
            operations = operations,
            effectHandler = taxiVoucherEffectHandler(
                onOutputEvent = { event ->
                    when (event) {
                        TaxiVoucherOperations.TaxiVoucherOutputEvent.Close -> onClose()
                    }
                }
            )
        )
        return TaxiVoucherOperations(
            componentContext = componentContext,
            params = FeatureParams(
                storeParams = params,
                stateTransform = taxiVoucherStateTransform(resourceManager)
            )
        )
    }

    /**
     * Like the additional items screen, this gets no callbacks or dependencies from the scope.
     */
    fun createSettingAirMessage(
        componentContext: ComponentContext
    ): SettingAirMessage {
        val params = settingAirMessageStoreParams(
            effectHandler = settingAirMessageEffectHandler()
        )

        return SettingAirMessage(
            componentContext = componentContext,
            params = FeatureParams(
                storeParams = params,
                stateTransform = settingAirMessageStateTransform()
            )
        )
    }

    /**
     * The annulation screen works on the full service item, not just its id. OpenChat passes
     * serviceId, tripId and the type taken from the event.
     */
    fun createServiceAnnulation(
        componentContext: ComponentContext,
        tripId: Long,
        service: NewTripDetailItemPartResponse,
        onClose: () -> Unit,
        onChat: (service: Long, tripId: Long, type: TripServicePartResponse.Type) -> Unit
    ): ServiceAnnulation {
        // Unlike the other factories, this one reads the trips store through the provider. The
        // provider runs once per call, at creation time, so each annulation component gets
        // whatever store it returns at that moment.
        val params = serviceAnnulationStoreParams(
            tripId = tripId,
            service = service,
            effectHandler = serviceAnnulationEffectHandler(
                tripsApi = networkService.trips,
                accountStore = accountStore,
                inAppNotificationService = inAppNotificationService,
                tripsStore = tripsStoreProvider(),
                detailTripStore = detailTripStore,
                analyticsService = analyticsService,
                onOutputEvent = { event ->
                    when (event) {
                        // Close only calls onClose. Any refresh of the trips or the detail trip
                        // after annulling has to happen inside the effect handler, which holds
                        // both stores.
                        ServiceAnnulationOutputEvent.Close -> onClose()
                        is ServiceAnnulationOutputEvent.OpenChat -> onChat(
                            event.serviceId,
                            event.tripId,
                            event.serviceType
                        )
                    }
                }
            )
        )

        return ServiceAnnulation(
            componentContext = componentContext,
            params = FeatureParams(
                storeParams = params,
                stateTransform = serviceAnnulationStateTransform(resourceManager)
            )
        )
    }

    /**
     * Builds the transfer details screen from a transfer object already loaded by the caller, with
     * no network access.
     */
    fun createTransferDetails(
        componentContext: ComponentContext,
        transfer: NewTripServicePartResponse.Transfer,
        onClose: () -> Unit
    ): TransferDetails {
        val params = transferDetailsFeatureParams(
            effectHandler = transferDetailsEffectHandler(
                onOutputEvent = { event ->
                    when (event) {
                        TransferDetails.OutputEvent.Close -> onClose()
                    }
                }
            ),
            transfer = transfer
        )
        // The state transform gets the resource manager, as do all the transforms here except
        // analytics, additional items and air message.
        return TransferDetails(
            componentContext = componentContext,
            params = FeatureParams(
                storeParams = params,
                stateTransform = transferDetailsStateTransform(resourceManager)
            )
        )
    }
}
