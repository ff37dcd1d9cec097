/*
 * Carries out the side effects of the hotel list screen. It observes the shared search store,
 * refreshes it, changes its sort type, logs analytics, shows in-app notifications, forwards output
 * events, and adds or removes favorites over the network. Observation effects collect flows and
 * turn each emission into an internal message. Favorite effects dispatch a completion message that
 * carries the network result and the hotel id, so the reducer can find the card.
 */
package com.solvatec.feature.hotel.result.list.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.in_app_notification.InAppNotificationService
import com.solvatec.core.network.NetworkService
import com.solvatec.core.network.specs.hotels.responses.SearchByRegionResponse
import com.solvatec.feature.hotel.common.network.HotelSearchEndpoint
import com.solvatec.feature.hotel.common.network.request.HotelFavorite
import com.solvatec.feature.hotel.result.common.SearchResultByRegionStore

import io.github.quarito.keemun.core.EffectHandler

internal fun listResultByRegionEffectHandler(
    searchResultByRegionStore: SearchResultByRegionStore,
    networkService: NetworkService,
    analyticsService: AnalyticsService,
    inAppNotificationService: InAppNotificationService,
    outputEvent: (ListResultByRegionOutputEvent) -> Unit,
) = EffectHandler<ListResultByRegionEffect, ListResultByRegionInternalMsg> { scope, effect, dispatch ->
    when (effect) {
        is ListResultByRegionEffect.ObserveSearchResult -> {
            // Each emitted result is dispatched as CompleteSearchFetch. The collect suspends this
            // effect for as long as the flow keeps emitting.
            searchResultByRegionStore.observeResult().collect {
                dispatch(ListResultByRegionInternalMsg.CompleteSearchFetch(it))
            }
        }

        ListResultByRegionEffect.ObserveChangeFilter -> {
            // Works like the result observer: each filter emission becomes a ChangeSearchFilter
            // message.
            searchResultByRegionStore.observeFilter().collect {
                dispatch(ListResultByRegionInternalMsg.ChangeSearchFilter(it))
            }
        }

        ListResultByRegionEffect.RefreshFetchSearchResult -> {
            searchResultByRegionStore.refresh()
        }

        is ListResultByRegionEffect.ChangeSortingType -> {
            // Only sortType is replaced. The copy keeps every other filter field as it was.
            searchResultByRegionStore.filterUpdate {
                copy(sortType = effect.newValue)
            }
        }

        is ListResultByRegionEffect.SendOutputEvent -> {
            outputEvent(effect.event)
        }

        is ListResultByRegionEffect.SendAnalyticEvent -> {
            analyticsService.log(effect.event)
        }

        is ListResultByRegionEffect.AddToFavorite -> {
            val request = HotelSearchEndpoint.addFavorite(
                item = effect.hotel.toFavorite(effect.regionId)
            )
            // A successful response is reduced to its text with mapRight. The hotel id comes from
            // the effect's hotel, not from the response.
            dispatch(
                ListResultByRegionInternalMsg.CompleteAddFavorite(
                    response = networkService.request(request).mapRight { it.text },
                    hotelId = effect.hotel.hotelId
                )
            )
        }

        is ListResultByRegionEffect.DeleteFromFavorite -> {
            val request = HotelSearchEndpoint.deleteFavorite(
                id = effect.favoriteId,
            )
            // The request uses favoriteId, while the message reports effect.id as hotelId. The two
            // ids play separate roles.
            dispatch(
                ListResultByRegionInternalMsg.CompleteDeleteFavorite(
                    response = networkService.request(request),
                    hotelId = effect.id
                )
            )
        }

        is ListResultByRegionEffect.SendNotification -> {
            inAppNotificationService.send(effect.message)
        }
    }
}

internal fun SearchByRegionResponse.Variant.toFavorite(
    regionId: Long
): HotelFavorite = HotelFavorite(
    classificatorId = hotelId,
    name = static.hotelName,
    address = static.address,
    latitude = static.latitude,
    longitude = static.longitude,
    distanceFromCenter = static.distanceFromCenter.toDouble(),
    stars = static.stars,
    isSmartHotel = isSmartHotel,
    regionId = regionId,
)
