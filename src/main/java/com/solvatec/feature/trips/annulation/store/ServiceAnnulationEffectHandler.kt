/*
 * Carries out the annulation store's effects: each becomes a trips API call, a store reload, a
 * notification, an analytics log or an output event. Results reach the update only as internal
 * messages through dispatch. The two observe effects dispatch every value of their flows, not only
 * the first, for as long as their collection runs. Refund and Annul share one shape: pick the
 * request by service type, wrap its result with map in the matching state variant, then dispatch
 * once. The handler keeps no state of its own.
 */
package com.solvatec.feature.trips.annulation.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.dto.TripServicePartResponse.Type
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.trips.common.store.DetailTripStore
import com.solvatec.feature.trips.common.store.TripsStore
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Runs the annulation effects. Refund asks the backend what the user gets back for the service,
 * Annul cancels or refunds it; both pick the request by the service type, and a type with no such
 * request answers null.
 */
internal fun serviceAnnulationEffectHandler(
    tripsApi: TripSpec,
    accountStore: AccountStore,
    inAppNotificationService: InAppNotificationService,
    tripsStore: TripsStore,
    detailTripStore: DetailTripStore,
    analyticsService: AnalyticsService,
    onOutputEvent: (ServiceAnnulationOutputEvent) -> Unit,
): EffectHandler<ServiceAnnulationEffect, ServiceAnnulationInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        is ServiceAnnulationEffect.SendOutputEvent -> onOutputEvent(effect.event)

        // Successful responses of other trips are skipped; loading and failures pass.
        is ServiceAnnulationEffect.ObserveStore -> detailTripStore.dataFlow
            .filterNotNull()
            .filter { if (it.isSuccess) it.successOrNull?.tripId == effect.tripId else true }
            .collect { dispatch(ServiceAnnulationInternalMsg.CompletedDetailsResponse(it)) }

        // Both the trip and the trips list show the service status, so both are reloaded.
        is ServiceAnnulationEffect.UpdateTripStore -> {
            // Only this trip's details are refreshed; the trips list has no per-trip refresh here
            // and is refreshed whole.
            detailTripStore.refresh(effect.tripId)
            tripsStore.refresh()
        }

        // Each value the account store emits becomes one AccountFetched message, for as long as
        // this collection runs.
        ServiceAnnulationEffect.ObserveAccount -> accountStore.observe()
            .collect { dispatch(ServiceAnnulationInternalMsg.AccountFetched(it)) }

        // Dispatches nothing itself; in this handler only ObserveAccount turns account values into
        // messages.
        ServiceAnnulationEffect.UpdateAccount -> accountStore.forceUpdate()

        is ServiceAnnulationEffect.Refund -> {
            // The when is an expression over every Type with no else, so adding a service type
            // fails to compile until it gets a branch here and in Annul.
            val refund = when (effect.serviceType) {
                Type.AIR -> tripsApi.airRefund(effect.id)
                    .map { ServiceAnnulationState.Refund.AirRefund(it) }

                // Train is the one refund request that also needs the company id; the others take
                // only the service id.
                Type.TRAIN -> tripsApi.trainRefund(companyId = effect.companyId, itemId = effect.id)
                    .map { ServiceAnnulationState.Refund.TrainRefund(it) }

                Type.HOTEL -> tripsApi.hotelRefund(effect.id)
                    .map { ServiceAnnulationState.Refund.HotelRefund(it) }

                Type.TRANSFER -> tripsApi.transferRefund(effect.id)
                    .map { ServiceAnnulationState.Refund.TransferRefund(it) }

                Type.VIP_HALL -> tripsApi.vipHallRefund(effect.id)
                    .map { ServiceAnnulationState.Refund.VipHallRefund(it) }

                Type.AEROEXPRESS -> tripsApi.aeroExpressRefund(effect.id)
                    .map { ServiceAnnulationState.Refund.AeroExpressRefund(it) }

                Type.TAXI_VOUCHER -> tripsApi.taxiRefund(effect.id)
                    .map { ServiceAnnulationState.Refund.TaxiRefund(it) }

                // These types have no refund request: refund is null and RefundFetched(null) is
                // still sent, so the update has to handle a missing refund.
                Type.BUS,
                Type.CUSTOM,
                Type.FLIGHT_CERTIFICATE,
                Type.AIR_ADDITIONAL_SERVICE,
                Type.MICE -> null
            }
            // Sent once per Refund effect, with whatever the request returned after map, or null
            // for the types above.
            dispatch(ServiceAnnulationInternalMsg.RefundFetched(refund))
        }

        is ServiceAnnulationEffect.Annul -> {
            val annul = when (effect.serviceType) {
                Type.AIR -> tripsApi.airCancel(effect.id)
                    .map { ServiceAnnulationState.Annul.AirCancel(it) }

                // Unlike trainRefund, trainCancel takes only the service id.
                Type.TRAIN -> tripsApi.trainCancel(effect.id)
                    .map { ServiceAnnulationState.Annul.TrainCancel(it) }

                Type.HOTEL -> tripsApi.hotelCancel(effect.id)
                    .map { ServiceAnnulationState.Annul.HotelCancel(it) }

                Type.TRANSFER -> tripsApi.transferCancel(effect.id)
                    .map { ServiceAnnulationState.Annul.TransferCancel(it) }

                Type.VIP_HALL -> tripsApi.vipHallCancel(effect.id)
                    .map { ServiceAnnulationState.Annul.VipHallCancel(it) }

                Type.AEROEXPRESS -> tripsApi.aeroExpressCancel(effect.id)
                    .map { ServiceAnnulationState.Annul.AeroExpressCancel(it) }

                Type.TAXI_VOUCHER -> tripsApi.taxiCancel(effect.id)
                    .map { ServiceAnnulationState.Annul.TaxiCancel(it) }

                // These are the same types that have no refund request, so AnnulFetched(null) is
                // dispatched for them.
                Type.BUS,
                Type.CUSTOM,
                Type.FLIGHT_CERTIFICATE,
                Type.AIR_ADDITIONAL_SERVICE,
                Type.MICE -> null
            }
            dispatch(ServiceAnnulationInternalMsg.AnnulFetched(annul))
        }

        is ServiceAnnulationEffect.SendNotification -> inAppNotificationService.send(effect.message)

        is ServiceAnnulationEffect.SendAnalytics -> analyticsService.log(effect.event)
    }
}
