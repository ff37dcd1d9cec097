/*
 * Turns each hotel info effect into a side action. It either forwards an output event, logs an
 * analytics event or calls one of three navigation callbacks. It can also fetch static hotel info
 * by id, and that fetch is the only branch that dispatches a result back into the store, as
 * CompletedGetHotelInfo.
 */
package com.solvatec.feature.hotel.hotelinfo.feature

import com.solvatec.core.analytics.AnalyticsService
import com.solvatec.core.network.specs.hotels.HotelsSpec
import io.github.quarito.keemun.core.EffectHandler

internal fun hotelInfoEffectHandler(
    outputEvent: (HotelInfoOutputEvent) -> Unit,
    hotelNetwork: HotelsSpec,
    analyticsService: AnalyticsService,
    onOpenMoreHotelInfo: () -> Unit,
    onOpenAllReviews: () -> Unit,
    onOpenDescription: () -> Unit,
) = EffectHandler<HotelInfoEffect, HotelInfoInternalMsg> { effect, dispatch ->
    when(effect) {
        is HotelInfoEffect.SendOutputEvent -> outputEvent(effect.value)
        is HotelInfoEffect.GetHotelInfo -> dispatch(HotelInfoInternalMsg.CompletedGetHotelInfo(hotelNetwork.static(effect.hotelId)))
        is HotelInfoEffect.OpenMoreHotelInfo -> onOpenMoreHotelInfo()
        // These are data objects, so they are matched by equality without an is check.
        HotelInfoEffect.OpenAllReviews -> onOpenAllReviews()
        HotelInfoEffect.OpenDescription -> onOpenDescription()
        is HotelInfoEffect.SendAnalyticEvent -> analyticsService.log(effect.event)
    }
}
