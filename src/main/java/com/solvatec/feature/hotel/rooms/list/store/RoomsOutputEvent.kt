package com.solvatec.feature.hotel.rooms.list.store

import com.solvatec.core.network.specs.hotels.responses.HotelRatesResponse

/**
 * Represents an event emitted by the rooms list store.
 */
sealed class RoomsOutputEvent {
    data class OpenMoreInfo(val value: HotelRatesResponse.Room) : RoomsOutputEvent()
    /**
     * Unlike the external OpenRate, carries the full room and the whole HotelRatesResponse instead
     * of an id.
     */
    data class OpenRate(
        val room: HotelRatesResponse.Room,
        val rates: HotelRatesResponse,
    ) : RoomsOutputEvent()

    data object Close : RoomsOutputEvent()
}
