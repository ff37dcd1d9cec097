/*
 * Events the feature emits outward.
 */
package com.solvatec.feature.hotel.hotelinfo.feature

sealed class HotelInfoOutputEvent {

    /**
     * Both map events take longitude before latitude, and both are Double, so a swapped call still
     * compiles.
     */
    data class OpenMap(val longitude: Double, val latitude: Double) : HotelInfoOutputEvent()

    data class OpenMapScreen(val longitude: Double, val latitude: Double) : HotelInfoOutputEvent()

    data object OpenRooms : HotelInfoOutputEvent()

    data object Close : HotelInfoOutputEvent()
}
