/*
 * Runs each SearchResultEffect against the air store, the analytics service or the output
 * callback, and feeds store changes back as SearchResultInternalMsg values through dispatch.
 */
@file:JvmName("SearchResultEffectKt")

package today.solvatec.air_search.result.store

import com.solvatec.core.analytics.AnalyticsService

import io.github.quarito.keemun.core.EffectHandler

import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

import today.solvatec.air_search.common.AirSearchStore

internal fun searchResultEffectHandler(
    output: (SearchResultOutputEvent) -> Unit,
    airStore: AirSearchStore,
    analyticsService: AnalyticsService,
) = EffectHandler<SearchResultEffect, SearchResultInternalMsg> { _, effect, dispatch ->
    when (effect) {
        is SearchResultEffect.SendOutputEvent -> {
            output(effect.event)
        }

        is SearchResultEffect.Request -> {
            // Only updates the store's filter state, copying it with the request as the first
            // argument; nothing is dispatched here.
            airStore.filterUpdate { it.copy(effect.request) }
        }

        // Collect suspends for as long as the flow runs, and distinctUntilChanged drops repeats of
        // the same current request, so equal filters dispatch once.
        SearchResultEffect.ObserveFilters -> {
            airStore
                .observeFilter()
                .map { it.current }
                .distinctUntilChanged()
                .collect { request ->
                    dispatch(SearchResultInternalMsg.UpdatedFilters(request))
                }
        }

        SearchResultEffect.ObserveAirStore -> {
            airStore
                .observeResult()
                .collect { operation ->
                    dispatch(SearchResultInternalMsg.CompletedSearch(operation))
                }
        }

        is SearchResultEffect.SendAnalyticEvent -> {
            analyticsService.log(effect.event)
        }
    }
}
