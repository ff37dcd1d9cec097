/*
 * Sealed set of output events: opening the filter with its display rules, opening one hotel
 * variant, opening the map, or closing; OpenMap and Close carry no data, so each is a single
 * object.
 */
package com.solvatec.feature.hotel.result.list.store

import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse

sealed class ListResultByRegionOutputEvent {
    data class OpenFilter(val rules: SearchByRegionResponse.DisplayFilters): ListResultByRegionOutputEvent()

    data class OpenHotel(val hotel: SearchByRegionResponse.Variant): ListResultByRegionOutputEvent()

    data object OpenMap: ListResultByRegionOutputEvent()

    data object Close: ListResultByRegionOutputEvent()
}
