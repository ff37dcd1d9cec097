/*
 * Events the room-about store sends to its caller; closing is the only one.
 */
package com.solvatec.feature.hotel.rooms.about.store

sealed class RoomAboutOutputEvent {
    data object Close : RoomAboutOutputEvent()
}
