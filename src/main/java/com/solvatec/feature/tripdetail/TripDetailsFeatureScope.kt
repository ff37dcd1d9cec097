/*
 * Builds two Keemun stores bound to Decompose component contexts: one for trip details and one for
 * service details, each with a Compose Render entry point. The factories connect the two stores
 * through a pair of shared flows owned by this scope. Output events from one store's effect
 * handler are re-emitted as input events for the other store. Because the flows live on the scope
 * instance, the two stores only reach each other when both are created from the same instance.
 */
package com.solvatec.feature.tripdetail

import androidx.compose.runtime.Composable
import com.arkivanov.decompose.ComponentContext
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.feature.tripdetail.internal.service.ServiceUI
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceExternalMsg
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceFeatureContext
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceInputEvent
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceMsg
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceOutputEvent
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceState
import com.solvatec.feature.tripdetail.internal.service.feature.ServiceViewState
import com.solvatec.feature.tripdetail.internal.service.feature.serviceEffectHandler
import com.solvatec.feature.tripdetail.internal.service.feature.serviceFeatureParams
import com.solvatec.feature.tripdetail.internal.service.feature.serviceStateTransform
import com.solvatec.feature.tripdetail.internal.trip.TripUI
import com.solvatec.feature.tripdetail.internal.trip.feature.TripExternalMsg
import com.solvatec.feature.tripdetail.internal.trip.feature.TripInputEvent
import com.solvatec.feature.tripdetail.internal.trip.feature.TripMsg
import com.solvatec.feature.tripdetail.internal.trip.feature.TripOutputEvent
import com.solvatec.feature.tripdetail.internal.trip.feature.TripState
import com.solvatec.feature.tripdetail.internal.trip.feature.TripViewState
import com.solvatec.feature.tripdetail.internal.trip.feature.featureEffectHandler
import com.solvatec.feature.tripdetail.internal.trip.feature.featureParams
import com.solvatec.feature.tripdetail.internal.trip.feature.tripStateTransform
import io.github.quarito.keemun.core.connector.FeatureParams
import io.github.quarito.keemun.core.store.Store
import io.github.quarito.keemun.decompose.KeemunComponentConnector
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Holds the dependencies used by both factory methods, plus the two event flows that carry
 * messages between the stores.
 */
public class TripDetailsFeatureScope(
    private val networkService: NetworkService,
    private val analyticsService: AnalyticsService,
    private val accountStore: AccountStore,
    private val featureTogglingService: FeatureTogglingService,
    private val resourceManager: ResourceManager,
) {
    /**
     * Exposes the Store interface by delegating every call to a KeemunComponentConnector built
     * from the given context and params. Render draws the store with ServiceUI, passing the store
     * itself in.
     */
    public class Service(
        componentContext: ComponentContext,
        featureParams: FeatureParams<ServiceState, ServiceMsg, ServiceViewState, ServiceExternalMsg>,
    ) : Store<ServiceViewState, ServiceExternalMsg> by KeemunComponentConnector(
        componentContext,
        featureParams,
    ) {
        @Composable
        public fun Render(): Unit = ServiceUI(this)
    }

    /**
     * Store for the trip screen. It delegates to a KeemunComponentConnector in the same way as
     * Service, and Render draws it with TripUI.
     */
    public class TripDetailFeature(
        componentContext: ComponentContext,
        featureParams: FeatureParams<TripState, TripMsg, TripViewState, TripExternalMsg>,
    ) : Store<TripViewState, TripExternalMsg> by KeemunComponentConnector(
        componentContext,
        featureParams,
    ) {
        @Composable
        public fun Render(): Unit = TripUI(this)
    }

    // Events passed between the trip and service features; only the latest one is kept.
    private val tripInputEvent = MutableSharedFlow<TripInputEvent>(1, 0, BufferOverflow.DROP_OLDEST)
    /**
     * With a replay of 1, no extra buffer and DROP_OLDEST, tryEmit never suspends and never fails.
     * A collector that subscribes after an emit still receives the most recent event, and a second
     * emit before collection replaces the first.
     */
    private val serviceInputEvent = MutableSharedFlow<ServiceInputEvent>(1, 0, BufferOverflow.DROP_OLDEST)

    /**
     * The service effect handler reads serviceInputEvent and reports its outputs through the
     * lambda below. Those outputs either call onCancel or are forwarded into tripInputEvent for
     * the trip store.
     */
    public fun createServiceDetail(
        componentContext: ComponentContext,
        featureContext: ServiceFeatureContext,
        onCancel: () -> Unit,
    ): Service {
        // The tripNoChangeOrReturn toggle is read once through .value when the store is created. A
        // later change to the toggle does not reach an existing store.
        val storeParams = serviceFeatureParams(
            featureContext,
            featureTogglingService.observeEnabled(ServerFeatureToggles.tripNoChangeOrReturn).value,
            serviceEffectHandler(
                networkService,
                analyticsService,
                featureTogglingService,
                serviceInputEvent.asSharedFlow(),
                { output ->
                    when (output) {
                        // Cancel is handled by the caller. ResultOperation and
                        // RequireEmployeesInfo are repackaged as trip input events, copying their
                        // fields one to one.
                        ServiceOutputEvent.Cancel -> onCancel()
                        is ServiceOutputEvent.ResultOperation -> tripInputEvent.tryEmit(
                            TripInputEvent.ShowResultOperation(output.serviceId, output.event, output.value)
                        )

                        is ServiceOutputEvent.RequireEmployeesInfo -> tripInputEvent.tryEmit(
                            TripInputEvent.RequireEmployeeInfo(output.employees)
                        )
                    }
                },
            ),
        )
        // The third argument is an identity lambda, so values pass through unchanged. View state
        // is produced by serviceStateTransform using resourceManager.
        val featureParams = FeatureParams(storeParams, serviceStateTransform(resourceManager), { it })
        return Service(componentContext, featureParams)
    }

    /**
     * Mirrors createServiceDetail in the other direction. The trip effect handler consumes
     * tripInputEvent. Its SendEmployeeInfo output is pushed into serviceInputEvent as
     * AnnulationEmployeesInfo. OpenServiceDetail is unpacked into the four arguments of onService.
     */
    public fun createTripDetail(
        componentContext: ComponentContext,
        tripId: Long,
        onService: (Long, Boolean, TripStatus, com.solvatec.feature.tripdetail.common.Service) -> Unit,
        onClose: () -> Unit,
    ): TripDetailFeature {
        // Demo mode is taken as a snapshot from accountStore through .value. As with the toggle
        // above, the store keeps that value for its lifetime.
        val storeParams = featureParams(
            tripId,
            accountStore.observeDemoModeOrDefault().value,
            featureEffectHandler(
                accountStore,
                networkService.trips,
                analyticsService,
                tripInputEvent,
                { output ->
                    when (output) {
                        is TripOutputEvent.OpenServiceDetail -> onService(
                            output.tripId,
                            output.isDemoMode,
                            output.tripStatus,
                            output.service,
                        )

                        // Close carries no data and simply calls the caller's onClose.
                        TripOutputEvent.Close -> onClose()

                        is TripOutputEvent.SendEmployeeInfo ->
                            serviceInputEvent.tryEmit(ServiceInputEvent.AnnulationEmployeesInfo(output.employee))
                    }
                },
            ),
        )
        // As in createServiceDetail, the third argument is an identity lambda, and view state
        // comes from tripStateTransform using resourceManager.
        val featureParams = FeatureParams(storeParams, tripStateTransform(resourceManager), { it })
        return TripDetailFeature(componentContext, featureParams)
    }
}
