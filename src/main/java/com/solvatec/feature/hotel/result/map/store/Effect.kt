/*
 * Builds the handler that performs the map result effects. The two observe effects collect streams
 * from the shared region search store and dispatch each emitted filter or result back as an
 * internal message. Refresh, analytics and output effects each make one call to the store, the
 * analytics service or the output callback.
 */
package com.solvatec.feature.hotel.result.map.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.feature.hotel.result.common.SearchResultByRegionStore
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope

internal fun mapResultByRegionEffectHandler(
    searchResultByRegionStore: SearchResultByRegionStore,
    analyticsService: AnalyticsService,
    output: (MapResultByRegionOutputEvent) -> Unit,
): EffectHandler<MapResultByRegionEffect, MapResultByRegionInternalMsg> {
    return EffectHandler { effect, dispatch ->
        when (effect) {
            MapResultByRegionEffect.ObserveChangeFilter -> {
                // collect suspends until the stream ends, so this branch keeps running while
                // filters arrive.
                searchResultByRegionStore.observeFilter().collect { filter ->
                    dispatch(MapResultByRegionInternalMsg.ChangeSearchFilter(filter))
                }
            }

            MapResultByRegionEffect.ObserveSearchResult -> {
                // Same pattern as the filter branch: every emitted result becomes a
                // CompleteSearchFetch message.
                searchResultByRegionStore.observeResult().collect { result ->
                    dispatch(MapResultByRegionInternalMsg.CompleteSearchFetch(result))
                }
            }

            MapResultByRegionEffect.RefreshFetchSearchResult -> {
                searchResultByRegionStore.refresh()
            }

            is MapResultByRegionEffect.SendAnalyticEvent -> {
                analyticsService.log(effect.event)
            }

            is MapResultByRegionEffect.SendOutputEvent -> {
                output(effect.event)
            }
        }
    }
}
