/*
 * Declares the side effects the trips filter can request and a handler that runs them against
 * TripsStore, TripSpec, analytics, feature toggles and the caller's output callback. FetchFilters,
 * Filter, SendAnalytics and SendOutputEvent each make a single call, and only FetchFilters feeds a
 * message back through dispatch. The three Observe effects collect a flow and turn every emission
 * into a TripsFilterInternalMsg, so each one suspends for as long as its source keeps emitting.
 * Starting one of them twice would collect the same source twice and dispatch duplicate messages.
 */
package com.solvatec.feature.trips.new_filter.filter.store

import com.solvatec.core.network.specs.trips.bodies.TripsPaginationBody
import com.solvatec.feature.trips.common.TripsAnalytics
import com.solvatec.feature.trips.common.store.TripsStore
import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.feature_toggling.FeatureTogglingService
import com.solvatec.core.feature_toggling.ServerFeatureToggles
import com.solvatec.core.network.specs.trips.TripSpec
import com.solvatec.feature.trips.TripsFeatureScope
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull

sealed class TripsFilterEffect {

    data object ObserveFilter : TripsFilterEffect()

    data object ObserveInputEvents : TripsFilterEffect()

    data object ObserveFeatureFlags : TripsFilterEffect()

    data object FetchFilters : TripsFilterEffect()

    data class SendOutputEvent(val event: TripsFilterOutputEvent) : TripsFilterEffect()

    data class Filter(
        val filter: TripsPaginationBody,
        val filterSelectedValues: TripsStore.Data.FilterSelectedValues,
    ) : TripsFilterEffect()

    data class SendAnalytics(val event: TripsAnalytics.Filter) : TripsFilterEffect()
}

internal fun tripsFilterEffectHandler(
    tripsStore: TripsStore,
    trip: TripSpec,
    analyticsService: AnalyticsService,
    featureTogglingService: FeatureTogglingService,
    output: (TripsFilterOutputEvent) -> Unit,
    input: SharedFlow<TripsFeatureScope.NewFilterFeature.FilterInputEvent>,
): EffectHandler<TripsFilterEffect, TripsFilterInternalMsg> = EffectHandler { effect, dispatch ->
    when (effect) {
        // The result of trip.filters() is wrapped unchanged in CompletedFetchFilters, which hands
        // the loaded filters back to the update logic.
        TripsFilterEffect.FetchFilters ->
            dispatch(TripsFilterInternalMsg.CompletedFetchFilters(trip.filters()))

        // The early return makes mapNotNull drop every state whose filterRules is still null, so
        // FilterChanged is dispatched only once rules exist, and it always carries the selected
        // values from that same state.
        TripsFilterEffect.ObserveFilter -> tripsStore.dataStateFlow
            // Skip states whose filter rules are not loaded yet
            .mapNotNull { dataState ->
                (dataState.filterRules ?: return@mapNotNull null) to dataState.filterSelectedValues
            }
            .map { (body, values) ->
                TripsFilterInternalMsg.FilterChanged(body, values)
            }
            .collect { dispatch(it) }

        TripsFilterEffect.ObserveInputEvents -> input
            .map {
                // This when is an expression with no else branch, so it must cover every
                // FilterInputEvent type; its fields are copied one to one into the internal
                // message.
                when (it) {
                    is TripsFeatureScope.NewFilterFeature.FilterInputEvent.ChangedSearching ->
                        TripsFilterInternalMsg.ChangedSearching(
                            item = it.item,
                            type = it.type,
                        )
                    is TripsFeatureScope.NewFilterFeature.FilterInputEvent.ChangedCompanies ->
                        TripsFilterInternalMsg.ChangedCompanies(
                            departments = it.departments,
                            companies = it.companies,
                        )
                }
            }
            .collect { dispatch(it) }

        is TripsFilterEffect.SendAnalytics -> analyticsService.log(
            event = effect.event,
        )

        is TripsFilterEffect.Filter ->
            tripsStore.filter(
                filter = effect.filter,
                filterSelectedValues = effect.filterSelectedValues,
            )

        is TripsFilterEffect.SendOutputEvent ->
            output(effect.event)

        // Each Boolean emitted for the trip search query toggle becomes a FeatureFlagsChanged
        // message, so the searching filter follows the toggle every time its value changes.
        TripsFilterEffect.ObserveFeatureFlags -> featureTogglingService
            .observeEnabled(ServerFeatureToggles.tripSearchQueryEnable)
            .collect {
                dispatch(
                    TripsFilterInternalMsg.FeatureFlagsChanged(
                        searchingFilterEnable = it,
                    )
                )
            }
    }
}
