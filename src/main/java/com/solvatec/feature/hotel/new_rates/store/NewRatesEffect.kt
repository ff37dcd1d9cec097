/*
 * A closed set of side-effect requests, each carrying only the data it needs, so a `when` over
 * NewRatesEffect must handle every variant.
 */
package com.solvatec.feature.hotel.new_rates.store

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse

sealed class NewRatesEffect {

    data object ObserveAccount : NewRatesEffect()

    /**
     * searchId and rate identify what is added; roomsCount is the quantity sent with it.
     */
    data class AddToCart(
        val searchId: String,
        val rate: HotelRatesResponse.Room.Rate,
        val roomsCount: Int,
    ) : NewRatesEffect()

    data class SendOutputEvent(
        val event: NewRatesOutputEvent,
    ) : NewRatesEffect()

    data class SendAnalyticEvent(
        val event: AnalyticEvent,
    ) : NewRatesEffect()

    /**
     * count is nullable, so a notification can carry no number; isSuccess alone gives the outcome.
     */
    data class ShowAddToCartNotification(
        val isSuccess: Boolean,
        val count: Int?,
    ) : NewRatesEffect()
}
