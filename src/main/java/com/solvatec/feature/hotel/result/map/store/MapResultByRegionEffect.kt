/*
 * Lists the side effects the map result store can ask for. The effect handler turns both observe
 * effects into internal messages and runs the other three directly.
 */
package com.solvatec.feature.hotel.result.map.store

import com.solvatec.core.analytics.events.AnalyticEvent

sealed class MapResultByRegionEffect {
    data object ObserveSearchResult : MapResultByRegionEffect()
    data object ObserveChangeFilter : MapResultByRegionEffect()
    data object RefreshFetchSearchResult : MapResultByRegionEffect()
    data class SendOutputEvent(val event: MapResultByRegionOutputEvent) : MapResultByRegionEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent) : MapResultByRegionEffect()
}
