/*
 * Performs the trip detail screen's side effects and reports their results back as
 * TripDetailInternalMsg values through dispatch. Fetch and refresh effects dispatch nothing
 * themselves: they only refresh the trip store or force account updates. Their results reach the
 * screen through the flows collected by ObserveDetailsStore and ObserveAccount, so those observers
 * must be running for fetched data to arrive. The voucher, flight certificate and cheque link
 * effects call TripSpec directly and dispatch the response together with the ids needed to match
 * it to its request. The remaining effects download or share files, log analytics, send
 * notifications or forward output events.
 */
package com.solvatec.feature.trips.trip_detail.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.trips.responses.new_trip.NewTripDetailResponse
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.service_detail.store.FileAction
import android.content.Context
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.common.mapping.someOrNull
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.successOrNull
import com.solvatec.core.stores.model.NetworkDataStore
import com.solvatec.feature.trips.R
import com.solvatec.feature.trips.common.downloadPdf
import com.solvatec.feature.trips.common.getVoucherName
import com.solvatec.feature.trips.common.shareFile
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.datetime.LocalDateTime
import stg.datetime.datetime.format
import stg.datetime.datetime.now
import stg.presentation.resource.ResourceManager
import today.solvatec.core.entity_store.stores.AccountAnalyticsStore
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Each variant carries exactly the ids, paths or payloads its branch in tripDetailEffectHandler
 * needs, so no effect reads screen state.
 */
internal sealed class TripDetailEffect {

    data class FetchDetails(val id: Long) : TripDetailEffect()
    data object FetchAnalytics : TripDetailEffect()
    data class RefreshDetails(val id: Long) : TripDetailEffect()

    data class GetChequeLink(val id: Long, val companyId: Long) : TripDetailEffect()
    data class DownloadCheque(
        val path: String,
        val serviceId: Long,
        val company: String,
    ) : TripDetailEffect()

    data class GetVoucher(
        val serviceId: Long,
        val action: FileAction,
    ) : TripDetailEffect()

    data class DownloadVoucher(
        val url: String,
        val trip: NewTripDetailResponse?,
        val serviceId: Long,
    ) : TripDetailEffect()

    data class ShareFile(val url: String) : TripDetailEffect()

    data class GetFlightCertificateStatus(val airTripItemId: Long, val itemId: Long) : TripDetailEffect()

    data class SendOutputEvent(val event: TripDetailOutputEvent) : TripDetailEffect()
    data class SendAnalytics(val event: TripsAnalytics) : TripDetailEffect()
    data class SendNotification(val message: InAppNotificationService.Message) : TripDetailEffect()

    data class ObserveDetailsStore(val id: Long) : TripDetailEffect()
    data object ObserveFeatureFlags : TripDetailEffect()
    data object FetchAccount : TripDetailEffect()
    data object ObserveAccount : TripDetailEffect()
}

/**
 * The branches that collect a flow (details store, account, feature flags) suspend until that flow
 * completes. Every other branch finishes after a single call or dispatch.
 */
internal fun tripDetailEffectHandler(
    detailTripStore: NetworkDataStore<NewTripDetailResponse, Long>,
    accountAnalyticsStore: AccountAnalyticsStore,
    accountStore: AccountStore,
    tripSpec: TripSpec,
    featureTogglingService: FeatureTogglingService,
    inAppNotificationService: InAppNotificationService,
    context: Context,
    analyticsService: AnalyticsService,
    resourceManager: ResourceManager,
    output: (TripDetailOutputEvent) -> Unit,
): EffectHandler<TripDetailEffect, TripDetailInternalMsg> = EffectHandler { scope, effect, dispatch ->
    when (effect) {
        is TripDetailEffect.FetchDetails -> when {
            // With a stored value, a refresh happens only when it is not a success for this trip.
            // Example: a stored success for trip 42 with effect id 42 skips the refresh, while
            // effect id 7 refreshes. A stored non-success value gives a null tripId, which never
            // equals the id, so it also refreshes.
            detailTripStore.dataFlow.value != null -> {
                val storedTripId = detailTripStore.dataFlow.value?.successOrNull()?.tripId
                if (storedTripId != effect.id) {
                    detailTripStore.refresh(effect.id)
                }
            }

            else -> {
                // An empty store always triggers a load.
                detailTripStore.refresh(effect.id)
            }
        }

        is TripDetailEffect.RefreshDetails -> {
            // Unlike FetchDetails, this refreshes even when the store already holds this trip.
            detailTripStore.refresh(effect.id)
        }

        is TripDetailEffect.ObserveDetailsStore -> {
            // Non-success values have no trip id to compare, so all of them pass the filter and
            // are dispatched.
            detailTripStore.dataFlow
                .filterNotNull()
                // successful responses of other trips are skipped
                .filter { if (it.isSuccess) it.successOrNull()?.tripId == effect.id else true }
                .collect { dispatch(TripDetailInternalMsg.CompletedDetailsResponse(it)) }
        }

        TripDetailEffect.FetchAnalytics -> {
            // The updated analytics are delivered through the ObserveAccount flow, not here.
            accountAnalyticsStore.forceUpdate()
        }

        // combine emits only after both stores have emitted once, then again on every change from
        // either store. Each emission dispatches the latest pair.
        TripDetailEffect.ObserveAccount -> accountAnalyticsStore.observe()
            .combine(accountStore.observe()) { analytics, profile ->
                analytics to profile
            }
            .filterNotNull()
            .collect { dispatch(TripDetailInternalMsg.CompletedAccount(it.first, it.second)) }

        is TripDetailEffect.SendOutputEvent -> {
            output.invoke(effect.event)
        }

        is TripDetailEffect.GetVoucher -> {
            // The action and serviceId travel with the response so the completion message can be
            // matched to the request that produced it.
            val response = tripSpec.tripVoucher(effect.serviceId)
            dispatch(TripDetailInternalMsg.CompletedVoucher(response, effect.action, effect.serviceId))
        }

        is TripDetailEffect.DownloadVoucher -> {
            // The file name comes from the trip item whose id equals serviceId, via its actual
            // version. If the trip is null, no item matches, or the version is absent, the generic
            // voucher title formatted with serviceId is used instead. Example: serviceId 15 with
            // no matching item gives that title filled with 15.
            val voucherName = effect.trip?.tripItems.orEmpty()
                .map { it.someOrNull() }
                .find { it?.id == effect.serviceId }
                ?.actualVersion
                ?.someOrNull()
                ?.let { version -> effect.trip?.let { version.getVoucherName(it, resourceManager) } }
                ?: resourceManager.string(
                    resId = R.string.sw_trips_voucher_title,
                    effect.serviceId,
                )

            downloadPdf(
                url = effect.url,
                context = context,
                name = voucherName,
            )
        }

        is TripDetailEffect.ShareFile -> {
            shareFile(
                url = effect.url,
                context = context
            )
        }

        is TripDetailEffect.GetFlightCertificateStatus -> {
            // The request uses only airTripItemId, and itemId is passed through untouched for the
            // message.
            val response = tripSpec.tripFlightCertificateStatus(effect.airTripItemId)
            dispatch(
                TripDetailInternalMsg.CompletedFlightCertificateStatus(
                    response = response,
                    itemId = effect.itemId,
                    id = effect.airTripItemId
                )
            )
        }

        is TripDetailEffect.GetChequeLink -> {
            // The trip id goes to the request only, while companyId is also returned so the result
            // can be attributed to its company.
            val response = tripSpec.getChequeLink(effect.id, effect.companyId)
            dispatch(
                TripDetailInternalMsg.CompletedGetCheck(
                    response = response,
                    companyId = effect.companyId
                )
            )
        }

        is TripDetailEffect.SendAnalytics -> analyticsService.log(event = effect.event)
        // Every change of the trip change-or-return toggle dispatches a new flag value for as long
        // as the flow is collected.
        TripDetailEffect.ObserveFeatureFlags -> featureTogglingService
            .observeEnabled(feature = ServerFeatureToggles.tripNoChangeOrReturn)
            .collect { dispatch(TripDetailInternalMsg.CompletedFetchFlags(it)) }

        is TripDetailEffect.DownloadCheque -> downloadPdf(
            url = effect.path,
            context = context,
            name = resourceManager.string(
                resId = R.string.sw_trips_total_invoice_solvatec,
                effect.company,
                effect.serviceId,
                LocalDateTime.now().format("dd.MM")
            ),
        )

        TripDetailEffect.FetchAccount -> {
            // As with FetchAnalytics, the refreshed account arrives through ObserveAccount.
            accountStore.forceUpdate()
        }

        is TripDetailEffect.SendNotification -> {
            // The message is passed to the service as is; this branch dispatches no result.
            inAppNotificationService.send(
                message = effect.message,
            )
        }
    }
}
