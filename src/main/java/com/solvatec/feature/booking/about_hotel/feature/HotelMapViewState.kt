/*
 * The fields that the map's user interface renders, built from HotelMapState.
 */
package com.solvatec.feature.booking.about_hotel.feature

import stg.design.components.R

data class HotelMapViewState(
    val latitude: Double,
    val longitude: Double,
    val iconId: Int = R.drawable.pin,
    val visibleLocationFixButton: Boolean = false,
)
