/*
 * Events wrapped by the SendOutputEvent effect: a close request, and a hotel added to the cart.
 */
package com.solvatec.feature.hotel.new_rates.store

sealed class NewRatesOutputEvent {

    data object Close : NewRatesOutputEvent()

    data object OnHotelAddedToCart : NewRatesOutputEvent()
}
