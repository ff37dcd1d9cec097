/*
 * Events sent out of the map results store, each naming a navigation step.
 */
package com.solvatec.feature.hotel.result.map.store

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse

sealed class MapResultByRegionOutputEvent {

    data object Close : MapResultByRegionOutputEvent()

    /**
     * Passes the response's display filters to the filter screen.
     */
    data class OpenFilter(
        val rules: SearchByRegionResponse.DisplayFilters
    ) : MapResultByRegionOutputEvent()

    data class OpenHotel(
        val hotel: SearchByRegionResponse.Variant
    ) : MapResultByRegionOutputEvent()
}
