/*
 * Messages for the region result list covering refresh, opening the filter, the map or a hotel,
 * closing, favorite clicks, sort changes and analytics; each is also a ListResultByRegionMsg.
 */
package com.solvatec.feature.hotel.result.list.store

import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.feature.hotel.common.HotelAnalyticEvents

sealed class ListResultByRegionExternalMsg : ListResultByRegionMsg {
    data object Refresh : ListResultByRegionExternalMsg()
    data object OpenFilter : ListResultByRegionExternalMsg()
    data object OpenMap : ListResultByRegionExternalMsg()
    data object Close : ListResultByRegionExternalMsg()
    /**
     * favoriteId may be null here, while the DeleteFromFavorite effect requires a non-null one.
     */
    data class ClickFavorite(val id: Long, val favoriteId: String?) :
        ListResultByRegionExternalMsg()

    data class ChangeSortingType(val newValue: SearchByRegionRequest.SortType) :
        ListResultByRegionExternalMsg()

    data class ProcessAnalyticEvent(val event: HotelAnalyticEvents.ResultList) : ListResultByRegionExternalMsg()

    data class OpenHotel(val id: Long) : ListResultByRegionExternalMsg()

}
