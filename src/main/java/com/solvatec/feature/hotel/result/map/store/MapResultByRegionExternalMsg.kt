/*
 * Defines messages sent into the map result store from outside: refreshing, selecting a hotel by
 * id, deselecting it, opening the selected hotel or the filter, closing, and passing on hotel map
 * analytics events.
 */
package com.solvatec.feature.hotel.result.map.store

import com.solvatec.feature.hotel.common.HotelAnalyticEvents

sealed class MapResultByRegionExternalMsg : MapResultByRegionMsg {
    data class ProcessAnalyticEvent(val event: HotelAnalyticEvents.ResultMap) : MapResultByRegionExternalMsg()
    data object Refresh: MapResultByRegionExternalMsg()
    data class SelectedHotel(val id: Long): MapResultByRegionExternalMsg()
    data object OpenSelectedHotel: MapResultByRegionExternalMsg()
    data object UnselectedHotel: MapResultByRegionExternalMsg()
    data object OpenFilter: MapResultByRegionExternalMsg()
    data object Close: MapResultByRegionExternalMsg()
}
