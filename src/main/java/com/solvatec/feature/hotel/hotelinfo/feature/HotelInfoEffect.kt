/*
 * Side effects the hotel info update logic can request: a static info fetch by hotel id,
 * forwarding an output event, three navigation openings and an analytics log. Cases with no
 * payload are data objects.
 */
package com.solvatec.feature.hotel.hotelinfo.feature

import com.solvatec.core.analytics.events.AnalyticEvent

/**
 * Each case must have a branch in hotelInfoEffectHandler's exhaustive when.
 */
internal sealed class HotelInfoEffect {
    /**
     * The hotel id is passed unchanged to the network spec's static call.
     */
    data class GetHotelInfo(
        val hotelId: Int,
    ) : HotelInfoEffect()

    data class SendOutputEvent(
        val value: HotelInfoOutputEvent,
    ) : HotelInfoEffect()

    data object OpenMoreHotelInfo : HotelInfoEffect()

    data object OpenDescription : HotelInfoEffect()

    data object OpenAllReviews : HotelInfoEffect()

    data class SendAnalyticEvent(
        val event: AnalyticEvent,
    ) : HotelInfoEffect()
}
