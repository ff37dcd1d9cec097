/*
 * Outgoing rates events: a close request, or notice that the hotel reached the cart.
 */
package com.solvatec.feature.hotel.rates.store

sealed class RatesOutputEvent {
    data object Close : RatesOutputEvent()
    data object OnHotelAddedToCart : RatesOutputEvent()
}
