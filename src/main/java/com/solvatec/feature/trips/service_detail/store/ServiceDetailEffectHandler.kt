/*
 * Builds the handler that carries out each service detail effect. It turns each effect into a
 * store refresh, a network call, a file action, an output event or a flow observation, and sends
 * results back through dispatch as ServiceDetailInternalMsg values. Trip detail lives in the
 * shared detailTripStore: the fetch and refresh effects only start a refresh, and
 * ObserveDetailsStore is what hands the data to the screen. The observe effects and FetchVat
 * suspend in collect for as long as their flows keep emitting.
 */
package com.solvatec.feature.trips.service_detail.store

import android.content.Context

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.hotels.HotelsSpec
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.stores.model.NetworkDataStore
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.downloadFile
import com.solvatec.feature.trips.common.downloadPdf
import com.solvatec.feature.trips.common.getVoucherName
import com.solvatec.feature.trips.common.shareFile

import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull

import stg.presentation.resource.ResourceManager

import today.solvatec.core.entity_store.stores.AccountAnalyticsStore
import today.solvatec.core.entity_store.stores.lce_stores.ConstantsStore

internal fun serviceDetailEffectHandler(
    context: Context,
    tripSpec: TripSpec,
    hotelSpec: HotelsSpec,
    featureTogglingService: FeatureTogglingService,
    detailTripStore: NetworkDataStore<NewTripDetailResponse, Long>,
    accountAnalyticsStore: AccountAnalyticsStore,
    inAppNotificationService: InAppNotificationService,
    analyticsService: AnalyticsService,
    resourceManager: ResourceManager,
    constantsStore: ConstantsStore,
    output: (TripsFeatureScope.ServiceDetail.ServiceDetailOutputEvent) -> Unit,
): EffectHandler<ServiceDetailEffect, ServiceDetailInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        is ServiceDetailEffect.FetchDetails -> {
            // Refreshes only when there is no successful cached detail or the cached one belongs
            // to another trip. For example, with trip 7 cached, FetchDetails(7) makes no request,
            // while FetchDetails(8) calls refresh(8); a cached error also leads to a refresh.
            val detail = detailTripStore.dataFlow.value?.successOrNull()
            if (detail == null || detail.tripId != effect.id) {
                detailTripStore.refresh(effect.id)
            }
        }
        is ServiceDetailEffect.RefreshDetails -> {
            // Unlike FetchDetails, this refreshes even when the cached detail already matches the
            // id.
            detailTripStore.refresh(effect.id)
        }
        is ServiceDetailEffect.ObserveDetailsStore -> {
            // Every non-success state passes whatever trip it came from, but a success passes only
            // if its tripId equals effect.id. A successful response for another trip left in the
            // shared store is therefore not dispatched.
            detailTripStore.dataFlow
                .filterNotNull()
                .filter { data ->
                    data.isSuccess.not() || data.successOrNull()?.tripId == effect.id
                }
                .collect { response ->
                    dispatch(ServiceDetailInternalMsg.CompletedDetailsResponse(response))
                }
        }
        // Only starts the update. The result reaches the screen through the ObserveAnalytics
        // collection.
        ServiceDetailEffect.FetchAnalytics -> {
            accountAnalyticsStore.forceUpdate()
        }
        // Null emissions are dropped, so only loaded analytics are dispatched.
        ServiceDetailEffect.ObserveAnalytics -> {
            accountAnalyticsStore.observe()
                .filterNotNull()
                .collect { response ->
                    dispatch(ServiceDetailInternalMsg.CompletedAnalytics(response))
                }
        }
        ServiceDetailEffect.ObserveFeatureFlags -> {
            // Dispatches every emitted state of this one toggle, so later changes reach the screen
            // while the collection runs.
            featureTogglingService.observeEnabled(ServerFeatureToggles.tripNoChangeOrReturn)
                .collect { isEnabled ->
                    dispatch(ServiceDetailInternalMsg.CompletedFetchFlags(isEnabled))
                }
        }
        is ServiceDetailEffect.SendNotification -> {
            inAppNotificationService.send(effect.message)
        }
        is ServiceDetailEffect.SendAnalytic -> {
            analyticsService.log(effect.event)
        }
        is ServiceDetailEffect.FetchHotelStatic -> {
            // The result is dispatched as returned, with no check here for success or failure.
            val result = hotelSpec.static(hotelId = effect.id)

            dispatch(ServiceDetailInternalMsg.CompletedFetchHotelInfo(result))
        }
        is ServiceDetailEffect.GetVoucher -> {
            val result = tripSpec.tripVoucher(effect.serviceId)

            // The effect's action and serviceId are passed along unchanged with the voucher
            // response.
            dispatch(
                ServiceDetailInternalMsg.CompletedVoucher(
                    response = result, action = effect.action,
                    serviceId = effect.serviceId
                )
            )
        }
        is ServiceDetailEffect.DownloadFile -> {
            downloadFile(effect.url, context, effect.name)
        }
        is ServiceDetailEffect.GetFlightCertificateStatus -> {
            val result = tripSpec.tripFlightCertificateStatus(effect.id)

            dispatch(
                ServiceDetailInternalMsg.CompletedFlightCertificateStatus(result)
            )
        }
        is ServiceDetailEffect.ShareFile -> {
            shareFile(effect.url, context)
        }
        is ServiceDetailEffect.SendOutputEvent -> {
            output(effect.event)
        }
        is ServiceDetailEffect.DownloadVoucher -> {
            // Finds the trip item whose unwrapped id equals serviceId, then unwraps its
            // actualVersion to build the file name. A null trip, no matching item or any empty
            // unwrap falls back to the voucher title string formatted with serviceId.
            val name = effect.trip?.tripItems?.find { serviceItem ->
                serviceItem.someOrNull()?.id == effect.serviceId
            }?.someOrNull()?.actualVersion?.someOrNull()?.let { version ->
                effect.trip?.let { version.getVoucherName(it, resourceManager) }
            } ?: resourceManager.string(R.string.sw_trips_voucher_title, effect.serviceId)

            downloadPdf(effect.url, context, name)
        }
        ServiceDetailEffect.FetchVat -> {
            // Unlike the analytics observation, no null filter is applied, so every emission of
            // the constants store is dispatched as TaxiVat.
            constantsStore.observe().collect { response ->
                dispatch(ServiceDetailInternalMsg.TaxiVat(response))
            }
        }
    }
}
