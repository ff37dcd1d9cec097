/*
 * Side effects the region result list store can request: watching the filter and search-result
 * streams, refetching, changing favorites or sort order, and sending analytics, notifications or
 * output events. Because the class is sealed, a when over it can be exhaustive, so any new
 * subclass must be handled in each such when.
 */
package com.solvatec.feature.hotel.result.list.store

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.specs.hotels.requests.SearchByRegionRequest
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse

sealed class ListResultByRegionEffect {
    data object ObserveChangeFilter : ListResultByRegionEffect()
    data object ObserveSearchResult : ListResultByRegionEffect()
    data object RefreshFetchSearchResult : ListResultByRegionEffect()
    data class SendOutputEvent(val event: ListResultByRegionOutputEvent) :
        ListResultByRegionEffect()

    /**
     * Adding a favorite carries the whole hotel variant plus its region, whereas
     * DeleteFromFavorite needs only two ids.
     */
    data class AddToFavorite(
        val hotel: SearchByRegionResponse.Variant,
        val regionId: Long
    ) : ListResultByRegionEffect()

    data class ChangeSortingType(val newValue: SearchByRegionRequest.SortType) :
        ListResultByRegionEffect()

    data class DeleteFromFavorite(
        val id: Long,
        val favoriteId: String
    ) : ListResultByRegionEffect()

    data class SendAnalyticEvent(val event: AnalyticEvent) : ListResultByRegionEffect()
    data class SendNotification(val message: InAppNotificationService.Message) :
        ListResultByRegionEffect()
}
