/*
 * Turns each side effect the trips list asks for into calls on the trips, detail, account and
 * company stores, the trip network spec, analytics, in-app notifications and file download.
 * Results come back to the list as ListInternalMsg values through dispatch. The observe effects
 * collect a flow and dispatch one message per emission, so their branch keeps running while that
 * flow stays active. The other branches run their calls once and return.
 */
package com.solvatec.feature.trips.list.store

import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.core.network.specs.trips.common.TripStatus
import com.solvatec.feature.trips.TripsFeatureScope
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.common.store.TripsStore
import android.content.Context
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.LocalFeatureToggles
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.core.presentation.isFailure
import com.solvatec.feature.trips.common.downloadPdf
import com.solvatec.feature.trips.common.store.DetailTripStore
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.map
import today.solvatec.core.entity_store.stores.AccountCompaniesStore
import today.solvatec.core.entity_store.stores.AccountStore

/**
 * Effects without a payload are data objects, while those needing ids, filters, paths or messages
 * are data classes, so equal effects compare equal by value.
 */
internal sealed class ListEffect {
    internal data object Paginate : ListEffect()
    internal data object Reload : ListEffect()
    internal data object Refresh : ListEffect()
    internal data object ObserveFeatureFlags : ListEffect()
    internal data object ObserveAccount : ListEffect()
    internal data object ObserveTripsStore : ListEffect()
    internal data class GetDetails(val id: Long) : ListEffect()
    internal data class GetChequeLink(val id: Long, val companyId: Long) : ListEffect()
    internal data class DownloadFile(
        val path: String,
        val name: String,
    ) : ListEffect()
    internal data class FilterStatuses(val filters: List<TripStatus>) : ListEffect()
    /**
     * The request body and the selected filter values travel together so the store can keep both.
     * The selected values may be null and are passed to tripsStore.filter unchanged.
     */
    internal data class FilterFull(
        val filter: TripsPaginationBody,
        val filterSelectedValues: TripsStore.Data.FilterSelectedValues?,
    ) : ListEffect()

    internal data class ReloadPage(val pageNumber: Int) : ListEffect()
    internal data class SendAnalytics(val event: TripsAnalytics) : ListEffect()
    internal data class SendOutputEvent(val event: TripsFeatureScope.TripsListFeature.ListOutputEvent) : ListEffect()
    internal data class SendNotification(val message: InAppNotificationService.Message) : ListEffect()
}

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
        // Each emitted store state becomes one UpdatedTrips message, bundling the page of
        // operations, refresh flag, current page, page count, filter rules and selected values, so
        // the reducer gets a consistent snapshot in one step.
        ListEffect.ObserveTripsStore -> tripsStore.dataStateFlow
            .map { state ->
                ListInternalMsg.UpdatedTrips(
                    trips = state.trips.operations,
                    isRefreshing = state.trips.isRefreshing,
                    currentPage = state.trips.currentPage,
                    maxPagesCount = state.trips.pagesCount,
                    filter = state.filterRules,
                    filterValues = state.filterSelectedValues,
                )
            }
            .collect { dispatch.invoke(it) }

        ListEffect.Paginate -> tripsStore.paginate()
        // A pull-to-refresh re-fetches the trips and drops any cached trip detail. It also forces
        // the account's company list to update, so later detail requests are fetched again.
        ListEffect.Refresh -> {
            tripsStore.refresh()
            detailTripStore.clear()
            accountCompaniesStore.forceUpdate()
        }

        is ListEffect.FilterStatuses -> tripsStore.filterStatuses(effect.filters)
        is ListEffect.FilterFull -> tripsStore.filter(
            filter = effect.filter,
            filterSelectedValues = effect.filterSelectedValues,
        )
        ListEffect.Reload -> {
            tripsStore.reload()
            // The account is fetched again only when its current value is a failure. This way a
            // reload retries a failed account load without re-fetching one that already succeeded.
            if (accountStore.value.isFailure) accountStore.forceUpdate()
        }

        is ListEffect.ReloadPage -> tripsStore.refreshPage(effect.pageNumber)
        is ListEffect.SendAnalytics -> analyticsService.log(effect.event)
        is ListEffect.DownloadFile -> downloadPdf(effect.path, context, effect.name)
        is ListEffect.GetChequeLink -> {
            // Whatever getChequeLink returns is wrapped with both the trip id and the company id.
            // This lets the reducer tell which trip and company the result belongs to.
            dispatch.invoke(
                ListInternalMsg.CompletedGetCheck(
                    response = tripSpec.getChequeLink(
                        tripId = effect.id,
                        companyId = effect.companyId,
                    ),
                    companyId = effect.companyId,
                    tripId = effect.id,
                )
            )
        }

        is ListEffect.SendNotification -> inAppNotificationService.send(effect.message)
        // Only the tripContextMenuVisible toggle is observed here, and each emitted enabled state
        // is dispatched as FeatureFlagsChanged.
        ListEffect.ObserveFeatureFlags -> featureTogglingService
            .observeEnabled(LocalFeatureToggles.tripContextMenuVisible)
            .collect {
                dispatch.invoke(ListInternalMsg.FeatureFlagsChanged(it))
            }

        is ListEffect.GetDetails -> detailTripStore
            .refreshSync(effect.id)
            .let { data -> dispatch.invoke(ListInternalMsg.CompletedGetDetails(data)) }

        // Every account value the store emits, whether loading, success or failure, is forwarded
        // as AccountInfoChanged, and this collection keeps running while the flow does.
        ListEffect.ObserveAccount -> accountStore.observe().collect {
            dispatch.invoke(ListInternalMsg.AccountInfoChanged(it))
        }
    }
}
