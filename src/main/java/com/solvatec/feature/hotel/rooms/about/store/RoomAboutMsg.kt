/*
 * Messages the room-about store accepts: a close request or a room-about analytic event to log.
 */
package com.solvatec.feature.hotel.rooms.about.store

import com.solvatec.feature.hotel.common.HotelAnalyticEvents

sealed class RoomAboutMsg {
    data object Close : RoomAboutMsg()
    data class ProcessAnalyticEvent(val event: HotelAnalyticEvents.RoomAbout) : RoomAboutMsg()
}
