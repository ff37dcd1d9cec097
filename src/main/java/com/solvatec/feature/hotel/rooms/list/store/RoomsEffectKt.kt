/*
 * Turns each rooms-list effect into a side effect: a rates request whose result is dispatched
 * back, an account subscription that dispatches account info, an analytics log, or a call to the
 * outer output callback. Only the fetch and the account branches send messages back to the store.
 */
package com.solvatec.feature.hotel.rooms.list.store

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.hotels.HotelsSpec
import com.solvatec.core.network.specs.hotels.requests.HotelSearchRequest
import com.solvatec.core.presentation.entities.account.AccountInfoData
import com.solvatec.feature.hotel.common.entities.SearchByRegionInfo
import io.github.quarito.keemun.core.Dispatch
import io.github.quarito.keemun.core.EffectHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import today.solvatec.core.entity_store.stores.AccountStore
import today.solvatec.core.entity_store.stores.invoke

internal fun roomsEffectHandler(
    hotelsNetwork: HotelsSpec,
    analyticsService: AnalyticsService,
    accountStore: AccountStore,
    outputEvent: (RoomsOutputEvent) -> Unit,
): EffectHandler<RoomsEffect, RoomsInternalMsg> = EffectHandler { scope, effect, dispatch ->
    when (effect) {
        is RoomsEffect.FetchRates -> {
            // The hotel id goes as its own argument, while the search info becomes the request
            // body through toRequest below.
            val results = hotelsNetwork.rates(
                hotelId = effect.hotelId,
                body = effect.info.toRequest(),
            )
            // The whole rates result is passed on as one message, unchanged.
            dispatch(RoomsInternalMsg.CompletedFetchRooms(results))
        }
        RoomsEffect.ObserveAccount -> {
            // Emissions whose converted data has a null info are dropped by mapNotNull, and
            // collect keeps this branch suspended while the flow emits.
            accountStore.observe()
                .map { AccountInfoData.invoke(it) }
                .mapNotNull { it.info }
                .map(RoomsInternalMsg::ChangedAccount)
                .collect(dispatch::invoke)
        }
        is RoomsEffect.SendAnalyticEvent -> {
            analyticsService.log(effect.event)
        }
        is RoomsEffect.SendOutputEvent -> {
            outputEvent.invoke(effect.event)
        }
    }
}

/**
 * The check-in/out dates and times go into their own fields.
 */
private fun SearchByRegionInfo.toRequest() = HotelSearchRequest(
    regionSearchId = place.id.toString(),
    checkinDate = checkInDate,
    checkoutDate = checkOutDate,
    checkinTime = checkInTime,
    checkoutTime = checkOutTime,
    guestsCount = guestsCount,
)
