/*
 * Connects the analytics-list effects to the data stores. Observe effects collect a store flow and
 * dispatch each non-null value as an internal message. Refresh effects force a store reload, and
 * SendOutputEvent goes to the caller's output callback. The details effect reloads only when
 * needed, then forwards results for its own trip.
 */
package com.solvatec.feature.trips.analytic.list.feature

import com.solvatec.core.presentation.isSuccess
import com.solvatec.core.presentation.successOrNull
import com.solvatec.feature.trips.common.store.DetailTripStore
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import today.solvatec.core.entity_store.stores.AccountAnalyticsStore
import today.solvatec.core.entity_store.stores.AccountTagsStore

internal fun analyticsEffectHandler(
    tagAccountStore: AccountTagsStore,
    accountAnalyticsStore: AccountAnalyticsStore,
    detailTripStore: DetailTripStore,
    output: (OutputEvent) -> Unit,
) = EffectHandler<AnalyticsEffect, AnalyticsInternalMsg> { scope, effect, dispatch ->
    when(effect) {
        // Null emissions are dropped, so the state only receives loaded analytics. Collect
        // suspends this effect until the flow completes.
        AnalyticsEffect.ObserveAnalytics -> {
            accountAnalyticsStore.observe()
                .filterNotNull()
                .collect { dispatch(AnalyticsInternalMsg.UpdateAnalytic(it)) }
        }
        AnalyticsEffect.ObserveTag -> {
            tagAccountStore.observe()
                .filterNotNull()
                .collect { dispatch(AnalyticsInternalMsg.UpdateTags(it)) }
        }
        AnalyticsEffect.RefreshAnalytics -> {
            accountAnalyticsStore.forceUpdate()
        }
        AnalyticsEffect.RefreshTags -> {
            tagAccountStore.forceUpdate()
        }
        is AnalyticsEffect.ObserveDetailsStore -> {
            val value = detailTripStore.dataFlow.value?.successOrNull()
            // For example, if the cache holds a success for trip 5 and effect.id is 7, refresh(7)
            // runs. If the cached success is already for trip 7, no reload is made.
            if (value == null || value.tripId != effect.id) {
                detailTripStore.refresh(effect.id)
            }
            detailTripStore.dataFlow
                .filterNotNull()
                .filter {
                // Non-success states pass whatever trip they belong to, but a success is forwarded
                // only when it matches effect.id. So a stale trip-5 result never reaches a trip-7
                // state.
                if(it.isSuccess) {
                    val details = it.successOrNull()
                    details != null && details.tripId == effect.id
                } else {
                    true
                }
            }
                .collect { dispatch(AnalyticsInternalMsg.CompletedDetails(it)) }
        }

        is AnalyticsEffect.RefreshDetails -> {
            detailTripStore.refresh(effect.id)
        }

        is AnalyticsEffect.SendOutputEvent -> output(effect.value)
    }
}
