/*
 * Messages sent into the rooms list store from outside, sharing the RoomsMsg type with its
 * internal messages.
 */
package com.solvatec.feature.hotel.rooms.list.store

sealed class RoomsExternalMsg : RoomsMsg {
    data class OpenMoreInfo(val id: Long) : RoomsExternalMsg()
    data class OpenRate(val id: Long) : RoomsExternalMsg()
    data object Reload : RoomsExternalMsg()
    data object Close : RoomsExternalMsg()
    data class ProcessAnalyticEvent(val event: RoomsAnalyticTrigger) : RoomsExternalMsg()
}
