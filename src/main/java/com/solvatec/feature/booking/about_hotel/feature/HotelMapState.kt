/*
 * The store's state for the map: the pin's coordinates and what is shown on the map.
 */
package com.solvatec.feature.booking.about_hotel.feature

import kotlinx.serialization.Serializable
import stg.design.components.R

/**
 * Serializable, so the state can come back through the saved state that start receives.
 */
@Serializable
data class HotelMapState(
    val latitude: Double,
    val longitude: Double,
    val iconId: Int = R.drawable.pin,
    val visibleLocationFixButton: Boolean = false,
)
