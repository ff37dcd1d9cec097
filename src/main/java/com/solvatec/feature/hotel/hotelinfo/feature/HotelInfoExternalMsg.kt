/*
 * Public message types for the hotel info feature, all implementing HotelInfoMsg, so one handler
 * can accept them together with the internal messages.
 */
package com.solvatec.feature.hotel.hotelinfo.feature

sealed class HotelInfoExternalMsg : HotelInfoMsg {

    data object Refresh : HotelInfoExternalMsg()

    data object Close : HotelInfoExternalMsg()

    data object OpenDescription : HotelInfoExternalMsg()

    data object OpenRooms : HotelInfoExternalMsg()

    data object OpenMap : HotelInfoExternalMsg()

    data object OpenMapScreen : HotelInfoExternalMsg()

    data object OpenMoreHotelInfo : HotelInfoExternalMsg()

    data object OpenAllReviews : HotelInfoExternalMsg()

    /**
     * The only external message that carries data: it wraps a HotelInfoAnalyticTrigger.
     */
    data class ProcessAnalyticEvent(
        val event: HotelInfoAnalyticTrigger,
    ) : HotelInfoExternalMsg()
}
