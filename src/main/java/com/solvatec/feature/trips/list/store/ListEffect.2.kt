package com.solvatec.feature.trips.list.store

import android.content.Context

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.LocalFeatureToggles
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.core.presentation.isFailure
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.downloadPdf
import com.solvatec.feature.trips.common.store.DetailTripStore
import com.solvatec.feature.trips.common.store.TripsStore

import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.flow.map

import today.solvatec.core.entity_store.stores.AccountCompaniesStore
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Runs each ListEffect against stores and services. Results return to the list only as
 * ListInternalMsg through dispatch; SendOutputEvent alone leaves through the output callback.
 */
internal fun listEffectHandler(
    tripsStore: TripsStore,
    analyticsService: AnalyticsService,
    accountCompaniesStore: AccountCompaniesStore,
    tripSpec: TripSpec,
    accountStore: AccountStore,
    context: Context,
    featureTogglingService: FeatureTogglingService,
    inAppNotificationService: InAppNotificationService,
    detailTripStore: DetailTripStore,
    output: (TripsFeatureScope.TripsListFeature.ListOutputEvent) -> Unit,
): EffectHandler<ListEffect, ListInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        is ListEffect.SendOutputEvent -> output.invoke(effect.event)
        // collect suspends this effect for as long as the flow emits, so each Observe effect keeps
        // its handler busy rather than completing after one value.
        ListEffect.ObserveTripsStore -> tripsStore.dataStateFlow
            .map { state ->
                ListInternalMsg.UpdatedTrips(
                    trips = state.trips.operations,
                    isRefreshing = state.trips.isRefreshing,
                    loadingPageNumber = state.trips.currentPage,
                    pageCount = state.trips.pagesCount,
                    filterRules = state.filterRules,
                    filterSelectedValues = state.filterSelectedValues,
                )
            }
            .collect { dispatch.invoke(it) }

        ListEffect.Paginate -> tripsStore.paginate()
        ListEffect.Refresh -> {
            // A refresh also drops cached trip details and forces the account companies to update,
            // so neither outlives the refreshed list.
            tripsStore.refresh()
            detailTripStore.clear()
            accountCompaniesStore.forceUpdate()
        }

        is ListEffect.FilterStatuses -> tripsStore.filterStatuses(effect.filters)
        is ListEffect.FilterFull -> tripsStore.filter(
            filters = effect.filter,
            filterSelectedValues = effect.filterSelectedValues,
        )
        ListEffect.Reload -> {
            tripsStore.reload()
            // The account is refetched only when its last value is a failure; a loaded account is
            // kept.
            if (accountStore.value.isFailure()) accountStore.forceUpdate()
        }

        is ListEffect.ReloadPage -> tripsStore.refreshPage(effect.pageNumber)
        is ListEffect.SendAnalytics -> analyticsService.log(effect.event)
        is ListEffect.DownloadFile -> downloadPdf(effect.path, context, effect.name)
        is ListEffect.GetChequeLink -> {
            // companyId and tripId travel with the result so the reply can be matched to the trip
            // that asked for it.
            dispatch.invoke(
                ListInternalMsg.CompletedGetCheck(
                    result = tripSpec.getChequeLink(
                        id = effect.id,
                        companyId = effect.companyId,
                    ),
                    companyId = effect.companyId,
                    tripId = effect.id,
                )
            )
        }

        is ListEffect.SendNotification -> inAppNotificationService.send(effect.message)
        ListEffect.ObserveFeatureFlags -> featureTogglingService
            .observeEnabled(LocalFeatureToggles.tripContextMenuVisible)
            .collect {
                dispatch.invoke(ListInternalMsg.FeatureFlagsChanged(it))
            }

        is ListEffect.GetDetails -> detailTripStore
            .refreshSync(effect.id)
            .let { data -> dispatch.invoke(ListInternalMsg.CompletedGetDetails(data)) }

        ListEffect.ObserveAccount -> accountStore.observe().collect {
            dispatch.invoke(ListInternalMsg.AccountInfoChanged(it))
        }
    }
}
