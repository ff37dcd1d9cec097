/*
 * Side effects the rates store can request: watch the account, add a rate to the cart, report
 * whether that add succeeded, and forward output or analytics events.
 */
package com.solvatec.feature.hotel.rates.store

import com.solvatec.core.analytics.events.AnalyticEvent
import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse

sealed class RatesEffect {
    data object ObserveAccount : RatesEffect()
    data class AddToCart(val searchId: String, val rate: HotelRatesResponse.Room.Rate) : RatesEffect()
    data class ShowAddToCartNotification(val isSuccess: Boolean) : RatesEffect()

    data class SendOutputEvent(val event: RatesOutputEvent) : RatesEffect()
    data class SendAnalyticEvent(val event: AnalyticEvent) : RatesEffect()
}
