/*
 * Holds the one room rate the screen shows, marked serializable for kotlinx.serialization.
 */
package com.solvatec.feature.hotel.rooms.about.store

import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse

import kotlinx.serialization.Serializable

@Serializable
data class RoomAboutState(val rate: HotelRatesResponse.Room)
