/*
 * Side effects that the region filter store asks its effect handler to carry out.
 */
package com.solvatec.feature.hotel.result.filter.store

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest

sealed class FilterByRegionEffect {
    data class SendOutputEvent(val event: FilterByRegionOutputEvent) : FilterByRegionEffect()

    /**
     * The search request that the handler passes to the region search store.
     */
    data class ApplyFilter(val value: SearchByRegionRequest) : FilterByRegionEffect()

    data class SendAnalyticEvent(val event: AnalyticEvent) : FilterByRegionEffect()
}
