/*
 * Messages the map screen accepts from its host or user interface.
 */
package com.solvatec.feature.booking.about_hotel.feature

sealed class HotelMapExternalMsg : HotelMapMsg {
    data object Close : HotelMapExternalMsg()
}
